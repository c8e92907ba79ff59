/*
 * Profile lookup by device. The id is sent as device_identifier, and failures arrive as an ERROR
 * Resource.
 */
package com.renbera.modules.profile.api

import com.renbera.general.api.Resource
import com.renbera.general.api.model.EndUser
import retrofit2.http.GET
import retrofit2.http.Query

interface ProfileApi {
    @GET("api/v1/profile")
    suspend fun getProfile(@Query("device_identifier") deviceId: String): Resource<EndUser>
}
