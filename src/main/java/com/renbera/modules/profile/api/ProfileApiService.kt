/*
 * Injectable wrapper that passes the device id straight to ProfileApi and returns its Resource
 * unchanged. Callers check the status rather than catch errors.
 */
package com.renbera.modules.profile.api

import com.renbera.general.api.Resource
import com.renbera.general.api.model.EndUser
import javax.inject.Inject

/** Fetches the end user's profile kept for a device. */
class ProfileApiService @Inject constructor(private val profileApi: ProfileApi) {

    suspend fun getProfileAsResource(deviceId: String): Resource<EndUser> {
        return profileApi.getProfile(deviceId)
    }
}
