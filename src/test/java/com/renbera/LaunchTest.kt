/*
 * Launches the activity against the server replacement and checks what a start yields: the footer,
 * the loaded setup, push extras carried into the view model and the current app, and how a missing
 * Play services install, a stopped server or an unknown app id each show up.
 */
package com.renbera

import android.app.AlertDialog
import android.content.Intent
import com.renbera.Harness.app
import com.renbera.Harness.installPlayServices
import com.renbera.Harness.launch
import com.renbera.general.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LaunchTest : ServerTest() {

    @Test
    fun launchShowsFooterLoadsTheSetupAndKeepsPushExtras() {
        installPlayServices()
        val intent = Intent().putExtra("notification_id", "n-1")
            .putExtra("notification_message", "School closed").putExtra("notification_module_id", "m-7")

        val activity = launch(intent)

        assertEquals("${app.getString(R.string.poweredByAware3NoVersion)} \u2022 38.0.1", activity.dataBinding.poweredByVersion.text.toString())
        val viewModel = activity.viewModel
        val setup = viewModel.appSetup.value!!
        assertEquals("standalone", setup.applicationType)
        assertEquals("Empty", setup.appStatus)
        assertEquals(listOf("news-1", "grades-1"), setup.features!!.map { it.id })
        assertEquals(listOf("n-1", "School closed", "m-7"), listOf(viewModel.pushMessageId, viewModel.pushMessageText, viewModel.initialModuleId))
        assertEquals("1001", app.component.appSetupManager().currentApp!!.appId)
        assertNull(viewModel.errorMessage.value)
    }

    @Test
    fun standaloneStartFetchesTheSetupAgainForTheCurrentApp() {
        installPlayServices()
        launch()
        // The server counts setup requests per app id; one standalone launch asks for 1001's setup
        // twice.
        assertEquals(2, server.setupRequests["1001"])
    }

    @Test
    fun withoutPlayServicesTheLaunchShowsTheErrorDialogAndLoadsNothing() {
        launch()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // No entry at all means the launch stopped before any setup request.
        assertTrue(server.setupRequests.isEmpty())
    }

    @Test
    fun withTheServerDownTheLaunchStartsAndShowsTheFailure() {
        installPlayServices()
        // Stopped before launch, so every request fails to connect rather than getting an HTTP
        // answer.
        server.stop()
        val viewModel = launch().viewModel
        assertNotNull(viewModel.errorMessage.value)
        assertNull(viewModel.appSetup.value)
    }

    @Test
    fun anUnknownAppIdPutsTheServersAnswerIntoErrorMessage() {
        installPlayServices()
        // Removing 1001 from the data makes the server's appSetup answer 404 with its own message,
        // which reaches errorMessage after the status prefix.
        server.data.getAsJsonObject("setups").remove("1001")
        val viewModel = launch().viewModel
        assertEquals("HTTP 404: No app setup for app id 1001", viewModel.errorMessage.value)
        assertNull(viewModel.appSetup.value)
    }
}
