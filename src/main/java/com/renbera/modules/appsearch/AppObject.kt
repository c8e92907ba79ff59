/*
 * Holds one app entry as Gson maps it from snake_case JSON keys; Standalone carries the package
 * name and bundle id nested under "standalone".
 */
package com.renbera.modules.appsearch

import com.google.gson.annotations.SerializedName

class AppObject {
	@SerializedName("app_id")
	var appId: String? = null
	
	@SerializedName("icon")
	var appImage: String? = null
	
	@SerializedName("title")
	var appName: String? = null
	
	@SerializedName("subtitle")
	var appSubtitle: String? = null
	
	@SerializedName("distance")
	var distance: String? = null
	
	@SerializedName("api_key")
	var apiKey: String? = null
	
	@SerializedName("standalone")
	var standalone: Standalone? = null
	
	@SerializedName("listing_only")
	var isListingOnly = false
	var packageId: String? = null
	var authToken: String? = null
	
	class Standalone {
		@SerializedName("package_name")
		var packageName: String? = null
		
		@SerializedName("bundle_id")
		var bundleId: String? = null
	}
}
