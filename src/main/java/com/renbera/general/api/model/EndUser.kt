/*
 * Profile returned by the profile API. Gson reads it from snake_case fields, while deviceId keeps
 * its own name.
 */
package com.renbera.general.api.model

import com.google.gson.annotations.SerializedName

class EndUser {
    @SerializedName("end_user_id")
    var endUserId: String? = null

    @SerializedName("firebase_token")
    var firebaseToken: String? = null

    /** Set on this device to the identifier the profile was fetched for. */
    var deviceId: String? = null
}
