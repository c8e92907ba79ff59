/*
 * Gson body of an app search: the matched apps, or null when the field is absent.
 */
package com.renbera.modules.calendarfeed.model

import com.google.gson.annotations.SerializedName
import com.renbera.modules.appsearch.AppObject

/** The apps an app search found. */
class AppSearchResponse {
    @SerializedName("apps")
    var apps: List<AppObject>? = null
}
