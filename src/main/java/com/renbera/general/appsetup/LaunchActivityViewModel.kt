/*
 * Loads the app's setup at launch, publishes it through LiveData and branches on its application
 * type. initApp fetches the setup either for the already known current app or for the build's
 * configured id, and blocks the calling thread until the fetch returns. For container apps, the
 * flow stops early on a set app status, a needed update or a missing user id. Otherwise it loads
 * the profile by device identifier, shares it with AppSetupManager and, when chat is enabled,
 * signs in to Firebase with the user's custom token. Failures of the id-based setup fetch, the
 * profile fetch and the sign-in are reported through errorMessage.
 */
package com.renbera.general.appsetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbera.general.Aware3Application
import com.renbera.general.BuildConfig
import com.renbera.general.Constants
import com.renbera.general.R
import com.renbera.general.api.Resource
import com.renbera.general.api.Status
import com.renbera.general.api.model.EndUser
import com.renbera.general.appsetup.api.LaunchApiService
import com.renbera.general.appsetup.models.AppSetup
import com.renbera.helpers.DotVersion
import com.renbera.helpers.SharedPreferences.SharedPrefsHelper
import com.renbera.modules.profile.api.ProfileApiService
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.apache.commons.lang3.StringUtils

/**
 * The View Model that loads the app setup and the current user profile
 * when the app is launched.
 */
class LaunchActivityViewModel
@Inject
constructor(
        private val launchApiService: LaunchApiService,
        private val profileService: ProfileApiService,
        internal val appSetupManager: AppSetupManager,
        internal val encryptionUtil: EncryptionUtil,
        internal val sharedPrefsHelper: SharedPrefsHelper
) : ViewModel() {
    private val TAG = LaunchActivityViewModel::class.java.simpleName

    // Set by handleAppSetupResult. initContainerApp and isFeatureEnabled read it, so it must hold
    // a value before they run.
    val appSetup = MutableLiveData<AppSetup>()
    var pushMessageText: String? = null
    var pushMessageId: String? = null
    var initialModuleId: String? = null

    // Receives the setup fetch's error message, a fixed profile error, or a string resource after
    // a failed Firebase sign-in.
    var errorMessage = MutableLiveData<String>()
    var isAppDisabled = MutableLiveData<Boolean>(false)
    var versionFooterText = MutableLiveData<String>()
    var currentUserProfile = MutableLiveData<EndUser>()

    // runBlocking keeps the handlers on the calling thread, which matters because they set
    // LiveData values directly, and that is only allowed on the main thread.
    fun initApp() {


        val currentApp = appSetupManager.currentApp

        // With a known current app, only a successful result is handled. Any other status leaves
        // appSetup unchanged and sets no error.
        if (currentApp != null) {
            runBlocking {
                val apiResource = appSetupManager.fetchAppSetup()

                if (apiResource?.status == Status.SUCCESS) {
                    apiResource?.data?.let { handleAppSetupResult(it) }
                }
            }
        } else {
            runBlocking {
                // The id passes through toInt() and back to a string, so "0042" becomes "42". A
                // non-numeric id throws NumberFormatException.
                val apiResource = appSetupManager.fetchAppSetupForId(BuildConfig.APP_ID.toInt().toString())

                when (apiResource?.status ?: throw NotImplementedError()) {
                    Status.SUCCESS -> handleAppSetupResult(apiResource.data!!)
                    Status.ERROR -> errorMessage.value = apiResource.message
                    Status.LOADING -> TODO()
                }
            }
        }
    }

    // The setup is stored before branching so the init methods can read it. "listingOnly" and any
    // other type trigger nothing further.
    fun handleAppSetupResult(appSetup: AppSetup) {
        this.appSetup.value = appSetup
        when (appSetup.applicationType) {
            "container" -> initContainerApp()
            "standalone" -> initStandaloneApp()
            "listingOnly" -> { }
        }
    }

    fun initContainerApp() {
        // A non-empty status other than APP_STATUS_EMPTY ends the container flow before any
        // profile request is made.
        if (StringUtils.isNotEmpty(appSetup.value?.appStatus) && !appSetup.value?.appStatus.contentEquals(Constants.APP_STATUS_EMPTY)) {
            return
        }

        if (isUpdateNeeded()) {
            return
        }

        // Besides returning the profile, getProfile publishes it and may set errorMessage.
        val userProfile = getProfile()

        if (userProfile == null || userProfile.endUserId == null) {
            return
        }

        getNotifications()

        if (userProfile.firebaseToken != null && isFeatureEnabled("chat")) {
            buildFirebaseData(userProfile.firebaseToken)
        }


    }

    private fun getProfile(): EndUser? {
        val deviceId = sharedPrefsHelper.deviceIdentifier
        // Only the request runs on the IO dispatcher; LiveData is set on the caller's thread.
        val profileResource = runBlocking(Dispatchers.IO) { profileService.getProfileAsResource(deviceId) }

        // On success with a user id, the profile is published, shared with appSetupManager and
        // then stamped with the device id. Success with neither data nor a message yields a blank
        // EndUser, whose null endUserId stops initContainerApp. The method returns the last
        // published value, which can be an earlier profile.
        if (profileResource.status === Status.SUCCESS) {
            if (profileResource.data != null && profileResource.data?.endUserId != null) {
                currentUserProfile.value = profileResource.data
                appSetupManager.currentUser = currentUserProfile.value
                currentUserProfile.value?.deviceId = deviceId
            } else if (profileResource.data == null && StringUtils.isEmpty(profileResource.message)) {
                currentUserProfile.value = EndUser()
            }
        } else {
            errorMessage.value = "Error retrieving Profile"
        }

        return currentUserProfile.value
    }

    private fun isUpdateNeeded(): Boolean {
        val currentVersion = DotVersion(1611687338)
        val requiredVersion = DotVersion("38.0.1")
        return !"com.example.customerapp".contains("com.aware3.universal") && currentVersion.compareTo(requiredVersion) < 0
    }

    private fun getNotifications() {

    }

    fun isFeatureEnabled(feature: String): Boolean {
        // A missing product or a false value gives false. For example, products {"chat": true}
        // enables chat.
        return appSetup.value?.products?.get(feature) != null && appSetup.value?.products?.get(feature) == true
    }

    fun buildFirebaseData(firebaseToken: String?) {
        if (firebaseToken == null || currentUserProfile.value == null) {
            return
        }

        try {
            val auth = FirebaseAuth.getInstance()
            // Sign-in completes asynchronously. A failure later reaches handleException, which
            // sets errorMessage.
            auth.signInWithCustomToken(firebaseToken).addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    task.exception?.let { handleException(it) }
                }
            }
        } catch (e: Exception) {
            // Sign-in problems must not stop the launch
        }
    }

    fun getAppSetup(): LiveData<AppSetup> {
        return appSetup
    }

    suspend fun fetchAppSetup(): Resource<AppSetup>? {
        return appSetupManager.fetchAppSetup()
    }

    fun checkForLoadedApp() {
    }

    private fun handleException(exception: Exception) {
        val context = Aware3Application.getAppContext()

        // When no app context is available, errorMessage is set to null.
        errorMessage.value = context?.getString(R.string.parents_web_error)
    }

    // The fetched result is discarded, so appSetup keeps its earlier value.
    fun initStandaloneApp() {
        runBlocking {
            appSetupManager.fetchAppSetup()

            checkForLoadedApp()
        }
    }
}
