/*
 * Loads and caches the setup of one current app from LaunchApiService, and answers feature, status
 * and notification queries from that cache. fetchAppSetupForId runs the request on the IO
 * dispatcher. On success it hands the setup to processSetupResult, which replaces the cached setup
 * and rebuilds the feature index. getAppSetup fetches only while no setup is cached, and
 * getAuthToken needs currentUser and currentApp to be set first. The fields are plain vars with no
 * locking, written on IO threads and read by callers.
 */
package com.renbera.general.appsetup

import android.content.Context
import com.renbera.general.LogUtils
import com.renbera.general.api.Resource
import com.renbera.general.api.Status
import com.renbera.general.api.model.EndUser
import com.renbera.general.appsetup.api.LaunchApiService
import com.renbera.general.appsetup.models.AppFeature
import com.renbera.general.appsetup.models.AppSetup
import com.renbera.helpers.SharedPreferences.SharedPrefsHelper
import com.renbera.helpers.Timing
import com.renbera.modules.appsearch.AppObject
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

@Singleton
class AppSetupManager @Inject constructor(
    internal val context: Context,
    internal val launchApiService: LaunchApiService,
    internal val sharedPrefs: SharedPrefsHelper
) : AppSetupRepository, CoroutineScope {

    private var appSetupResult: Resource<AppSetup>? = null
    private var currentAppSetup: AppSetup? = null
    private var hasUnreadNotifications = false

    private var allFeatures: MutableMap<String, AppFeature> = HashMap()

    private var hasFACTSFeaturesEnabled: Boolean = false
    var currentApp: AppObject? = null
    private set

    /**
     * Coroutines launched on this object run on the main dispatcher under a supervisor job, since
     * the context comes from MainScope.
     */
    private val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext

    var currentUser: EndUser? = null

    /**
     * Returns null without making a request when no current app is set, so on a fresh instance
     * getAppSetup gives success with null data.
     */
    suspend fun fetchAppSetup(): Resource<AppSetup>? {
        val contextAppId = this.currentApp?.appId
            ?: return null
        return fetchAppSetupForId(contextAppId)
    }

    suspend fun fetchAppSetupForId(appId: String): Resource<AppSetup>? {
        return withContext(Dispatchers.IO) {
            val documentResource = launchApiService.getAppSetup(appId)
            if (documentResource.status == Status.SUCCESS) {
                // A success with no data yields null rather than an error, and leaves the cached
                // setup unchanged.
                val appSetup = documentResource.data?.get() ?: return@withContext null
                processSetupResult(appSetup)
                // The first app whose setup is loaded becomes the current app.
                if (currentApp == null) currentApp = AppObject().apply { this.appId = appId }
                return@withContext Resource.success(documentResource.data?.get())
            }
            // On failure, the error is logged with the service message, which may be null, and
            // returned with no data.
            val e = RuntimeException(documentResource.message)
            LogUtils.logException(
                e,
                AppSetupManager::class.java.simpleName,
                "com.renbera.configuration.rest",
                "fetchAppSetup"
            )
            Resource.error<AppSetup>(documentResource.message ?: "Unknown Error occurred fetching App Setup", null)
        }
    }

    @Throws(InterruptedException::class)
    suspend fun getAppSetup(): Resource<AppSetup?> {
        // Once a setup is cached, later calls return it without a request, and a new fetch happens
        // only through fetchAppSetup or fetchAppSetupForId.
        if (currentAppSetup == null) {
            val startTime = System.nanoTime()
            logFetchActivity()
            // The fetch suspends on the IO dispatcher, so the calling thread is not held. A failed
            // fetch returns its error.
            val fetched = fetchAppSetup()
            Timing.Duration(startTime, "fetchSetupData() complete")
            // A null result, from no current app or an empty success, falls through to success
            // with whatever is cached, which may be null.
            if (fetched != null && fetched.status == Status.ERROR) return fetched
        }
        return Resource.success(currentAppSetup)
    }

    suspend fun getAuthToken(): Resource<String?>? {
        currentUser ?: return null
        // Without a current app there is no token to ask for, as without a user.
        val contextAppId = currentApp?.appId ?: return null

        return withContext(Dispatchers.IO) {

            // endUserId!! throws if the user has no id, and the device identifier comes from
            // shared preferences.
            val documentResource = launchApiService.getAuthToken(
                currentUser?.endUserId!!,
                contextAppId,
                sharedPrefs.getDeviceIdentifier()
            )
            if (documentResource.status == Status.SUCCESS) {
                return@withContext Resource.success(documentResource.data)
            }
            val e = RuntimeException(documentResource.message)

            LogUtils.logException(
                e,
                AppSetupManager::class.java.simpleName,
                "com.renbera.configuration.rest",
                "getAuthToken"
            )
            // Errors carry only the message, so callers must check status before reading data.
            Resource.error(documentResource.message ?: "Unknown Error occurred fetching Auth Token", null)
        }
    }

    fun logFetchActivity() {

    }

    private fun processSetupResult(contextAppSetup: AppSetup) {
        this.currentAppSetup = contextAppSetup
        // Features of an earlier setup are dropped here. With duplicate ids the last feature in
        // the list wins, while getFeatures still returns the full list.
        this.allFeatures = HashMap()
        hasFACTSFeaturesEnabled = false
        val allAppFeatures = contextAppSetup.features
        if (allAppFeatures != null) {
            for (feature in allAppFeatures) {
                // The index holds the latest setup's features only. A null id throws.
                this.allFeatures[feature.id!!] = feature
                // Matches "sis-" anywhere in the type; each new setup sets the flag afresh.
                if (feature.featureType != null && feature.featureType!!.contains("sis-")) {
                    hasFACTSFeaturesEnabled = true
                }
            }
        }
    }

    /**
     * Null until a setup has been loaded.
     */
    val appStatus: String?
        get() = this.currentAppSetup?.appStatus

    override fun hasUnreadNotifications(): Boolean {
        return hasUnreadNotifications
    }

    fun setHasUnreadNotifications(unread: Boolean) {
        hasUnreadNotifications = unread
    }

    /**
     * Null for an unknown id or before any setup is loaded.
     */
    override fun getSingleFeature(id: String): AppFeature? {
        return allFeatures[id]
    }

    override fun getFeatures(): List<AppFeature>? {
        return this.currentAppSetup?.features
    }
}
