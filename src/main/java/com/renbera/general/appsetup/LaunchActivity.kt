/*
 * Sets up the launch screen and decides whether app start-up may begin. On creation it registers a
 * process-wide foreground/background observer, gets the view model, fills the version footer and
 * copies notification extras from the launching intent into the view model. Only after those
 * steps, and only when Google Play Services is available, is the view model asked to initialize
 * the app; otherwise a dialog is shown instead.
 */
package com.renbera.general.appsetup

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.renbera.general.Constants
import com.renbera.general.Log
import com.renbera.general.R
import com.renbera.general.base.BaseActivity
import com.renbera.general.databinding.ActivityLaunchBinding
import com.renbera.helpers.DotVersion
import com.renbera.helpers.ForegroundBackgroundListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class LaunchActivity : BaseActivity<LaunchActivityViewModel, ActivityLaunchBinding>() {

    private val TAG:String = LaunchActivity::class.java.simpleName

    override var viewModelType: Class<out LaunchActivityViewModel> = LaunchActivityViewModel::class.java

    private var featureId: String? = null

    override fun getLayoutRes(): Int = R.layout.activity_launch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG,"LaunchActivity.onCreate()")

        init()
    }

    private lateinit var launchViewModel: LaunchActivityViewModel
    private fun init(){
        // track whether the app is in the foreground or background
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())

        launchViewModel = ViewModelProviders.of(this, viewModelFactory).get(LaunchActivityViewModel::class.java)

        setVersionFooter()
        // Runs before initApp, so the notification fields are already set on the view model when
        // initialization starts.
        getBundleProperties()

        showDevelopmentBannerIfDev()

        if(checkGoogleAvailability()) {
            viewModel.initApp()
        }

    }


    private fun checkGoogleAvailability(): Boolean {
        //check for google play services
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            // Resolvable problems get Google's own dialog, which can lead the user to a fix; other
            // failures get an error dialog that closes this activity when dismissed.
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(
                    this,
                    result,
                    9000
                ).show()
            } else {
                showError(
                    "Error connecting to Google Play Services.",
                    "Error",
                    object :
                        DialogInterface.OnDismissListener {
                        override fun onDismiss(di: DialogInterface) {
                            this@LaunchActivity.finish()
                        }
                    }
                )
            }
            // Both failure branches return false, so initApp is skipped and the screen stays on
            // the dialog.
            return false
        }

        return true
    }

    private fun getBundleProperties(){
        // Each extra is copied only when present, so absent keys leave the matching view model
        // field unchanged.
        if(intent.hasExtra("notification_id")) {
            viewModel.pushMessageId = intent.getStringExtra("notification_id")
        }

        if(intent.hasExtra("notification_message")) {
            viewModel.pushMessageText = intent.getStringExtra("notification_message")
        }

        if(intent.hasExtra("notification_module_id")){
            viewModel.initialModuleId = intent.getStringExtra("notification_module_id")
        }

    }

    fun shouldLoadContainerApp(): Boolean{
        // True whenever the key exists in the intent, whatever its value.
        return intent.hasExtra(Constants.LOAD_CONTAINER_APP)
    }

    private fun setVersionFooter() {

        val version = DotVersion("38.0.1")
        // With a non-empty version the footer reads the label, a bullet, then the version;
        // otherwise it shows the label alone.
        if (version.version != "") {
            dataBinding.poweredByVersion.text = "${ getString(R.string.poweredByAware3NoVersion) } \u2022 ${ version.version }"
        } else {
            dataBinding.poweredByVersion.text = getString(R.string.poweredByAware3NoVersion)
        }
    }

    private fun showDevelopmentBannerIfDev() {
    }

}
