/*
 * Declares the Retrofit calls made at launch: app setup, auth token, encryption key and encrypted
 * app search; LaunchApiService builds their bodies and headers.
 */
package com.renbera.general.appsetup.api

import com.renbera.general.api.Resource
import com.renbera.general.appsetup.models.AppSetup
import com.renbera.modules.calendarfeed.model.AppSearchResponse
import com.renbera.modules.calendarfeed.model.AuthTokenResponse
import com.github.jasminb.jsonapi.JSONAPIDocument
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface LaunchApi {
	/**
	 * The leading slash makes Retrofit resolve this path from the base URL's host root, whereas
	 * the other paths resolve relative to the base URL.
	 */
	@GET("/api/system/app/{appId}/setup")
	suspend fun getAppSetup(
		@Path("appId") appId: String,
		@HeaderMap headers: Map<String, String>): Resource<JSONAPIDocument<AppSetup>>

	@POST("api/v1/auth/token")
	suspend fun getAuthToken(@Body requestBody: String): Resource<AuthTokenResponse?>

	@GET("api/system/encrypt/key")
	suspend fun getPublicKey(): String

	@POST("api/v1/system/setup")
	suspend fun getAppList(@Body encryptedBody: String): Resource<AppSearchResponse>
}
