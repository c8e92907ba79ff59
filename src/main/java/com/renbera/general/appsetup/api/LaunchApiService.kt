/*
 * Wraps LaunchApi so callers pass plain values instead of request bodies and headers. Each method
 * that sends a body builds it as JSON with org.json, then awaits the matching endpoint. Only
 * getAppSetup sends the fixed header map, and only searchApps encrypts its body first, through an
 * EncryptionUtil that Dagger supplies lazily.
 */
package com.renbera.general.appsetup.api

import com.renbera.general.api.Resource
import com.renbera.general.api.Status
import com.renbera.general.appsetup.EncryptionUtil
import com.renbera.general.appsetup.models.AppSetup
import com.renbera.modules.appsearch.AppObject
import com.renbera.modules.calendarfeed.model.AppSearchResponse
import com.github.jasminb.jsonapi.JSONAPIDocument
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.json.JSONException
import org.json.JSONObject

class LaunchApiService @Inject constructor(
	private val launchApi: LaunchApi,
	private val currentApp: AppObject,
	private val encryptionUtil: Lazy<EncryptionUtil>,
	private val packageName: String
): CoroutineScope by MainScope() {
	
	/**
	 * Built once at construction from the injected package name and reused for every getAppSetup
	 * call.
	 */
	private val headers: MutableMap<String, String> = mutableMapOf<String, String>().apply {
		this["X-A3-Platform"] = "Android"
		this["X-A3-Version"] = "38.0.1"
		this["X-A3-PackageName"] = packageName
	}
	
	suspend fun getAppSetup(appId: String): Resource<JSONAPIDocument<AppSetup>> {
		return launchApi.getAppSetup(appId, headers)
	}
	
	suspend fun getPublicKey(): String {
		return launchApi.getPublicKey()
	}
	
	suspend fun getAuthToken(endUserId: String, appId: String, deviceId: String): Resource<String> {
		val requestBody = JSONObject().apply {
			put("app_id", appId)
			put("end_user_id", endUserId)
			put("device_identifier", deviceId)
		}.toString()
		
		val response = launchApi.getAuthToken(requestBody)
		// A success with no data or token still yields a success holding null.
		return when(response.status) {
			// Unwraps the token string so callers get a Resource<String> instead of the response
			// model.
			Status.SUCCESS -> Resource.success(response.data?.authToken)
			else -> Resource.error(response.message ?: "Unknown Error occurred fetching Auth Token", null)
		}
	}
	
	@Throws(JSONException::class)
	suspend fun searchApps(query: String, packageName: String): Resource<AppSearchResponse> {
		val requestBody = JSONObject().apply {
			put("query", query)
			put("package_name", packageName)
		}.toString()
		
		// The request carries this method's packageName argument, not the injected one; Dagger's
		// Lazy creates EncryptionUtil on the first get() and reuses it afterwards.
		return launchApi.getAppList(encryptionUtil.get().encryptData(requestBody))
	}
}
