/*
 * Drives one full launch and reports instead of asserting, so a person can see what the launch
 * screen ends up with. It starts the server, calls installPlayServices, creates the lifecycle
 * provider, launches the activity and drains the main looper. It then prints the view model's
 * setup and error, whether a dialog is showing and the setup manager's cache, and draws the window
 * into a PNG; NATIVE graphics mode is what makes that drawing give real pixels. The server is
 * stopped in finally, even when launch or drawing throws.
 */
package com.renbera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.renbera.Harness.installPlayServices
import com.renbera.Harness.launch
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.renbera.general.Aware3Application
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The start: runs the API server replacement and LaunchActivity under Robolectric, the app's host
 * here, on a device with Play services; prints what the launch screen shows and saves a picture of
 * it to target/launch-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchHost {

    @Test
    fun start() {
        // Sends Robolectric's Log output to standard output, beside the report lines.
        ShadowLog.stream = System.out
        val server = Harness.startServer()
        try {
            installPlayServices()
            // The system creates the manifest's providers before any activity; Robolectric does not.
            Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer::class.java).create()
            val activity = launch()
            shadowOf(Looper.getMainLooper()).idle()
            val viewModel = activity.viewModel
            val setup = viewModel.appSetup.value
            println("== Launch screen footer: ${activity.dataBinding.poweredByVersion.text}")
            println("== Dialog showing: ${ShadowDialog.getLatestDialog()?.isShowing ?: false}")
            println("== App setup: " + (setup?.let { "id ${it.id}, type ${it.applicationType}, status ${it.appStatus}, features ${it.features?.map { f -> "${f.id} (${f.featureType})" }}" } ?: "none"))
            println("== Error message: ${viewModel.errorMessage.value}")
            val manager = (activity.application as Aware3Application).component.appSetupManager()
            println("== AppSetupManager cache: current app ${manager.currentApp?.appId}, status ${manager.appStatus}, features ${manager.getFeatures()?.map { it.id }}")

            val screen = activity.window.decorView
            // createBitmap throws on a zero width or height, so this relies on the window having
            // been laid out.
            val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(picture))
            // Relative to the working directory; the target folder must exist or opening the
            // stream throws.
            val file = File("target/launch-screen.png")
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Screenshot: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }
}
