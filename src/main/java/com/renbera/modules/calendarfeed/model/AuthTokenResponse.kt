/*
 * Gson body carrying the token from its auth_token field.
 */
package com.renbera.modules.calendarfeed.model

import com.google.gson.annotations.SerializedName

class AuthTokenResponse {
    @SerializedName("auth_token")
    var authToken: String? = null
}
