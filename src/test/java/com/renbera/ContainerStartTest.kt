/*
 * Drives the launch view model through a container app's start against the API server replacement.
 * A known device loads its profile and signs in to chat. A bad chat token or an unknown device
 * sets errorMessage. An app status other than Empty stops the start before the profile is loaded.
 */
package com.renbera

import android.os.Looper
import com.renbera.Harness.app
import com.renbera.Harness.installPlayServices
import com.renbera.Harness.launch
import com.renbera.Harness.setDeviceId
import com.renbera.general.R
import com.renbera.general.appsetup.LaunchActivityViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ContainerStartTest : ServerTest() {
    @Before
    fun installPlayServicesOnTheDevice() {
        installPlayServices()
    }

    /** Launches on a device the server knows, then hands the view model the setup of a container app. */
    private fun startContainer(deviceId: String, appId: String): LaunchActivityViewModel {
        // Stored before the launch, so everything the launch starts sees this identifier.
        setDeviceId(deviceId)
        val viewModel = launch().viewModel
        // Fetched separately and handed over directly, so the test chooses which app's setup the
        // view model handles.
        val setup = runBlocking { app.component.appSetupManager().fetchAppSetupForId(appId) }!!.data!!
        viewModel.handleAppSetupResult(setup)
        // Runs the work posted to the main thread, so the LiveData values are set before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun containerStartLoadsTheProfileAndSignsInToChat() {
        val viewModel = startContainer("device-chat", "2001")

        assertEquals("user-100", viewModel.currentUserProfile.value!!.endUserId)
        val currentUser = app.component.appSetupManager().currentUser!!
        assertEquals("user-100", currentUser.endUserId)
        // The profile is stamped with the device id it was fetched for.
        assertEquals("device-chat", currentUser.deviceId)
        assertNull(viewModel.errorMessage.value)
    }

    @Test
    fun aMalformedChatTokenPutsTheSignInErrorIntoErrorMessage() {
        val viewModel = startContainer("device-bad-token", "2001")
        assertEquals(app.getString(R.string.parents_web_error), viewModel.errorMessage.value)
    }

    @Test
    fun anAppStatusOtherThanEmptyStopsTheStartBeforeTheProfile() {
        val viewModel = startContainer("device-chat", "2002")
        assertNull(viewModel.currentUserProfile.value)
        assertNull(app.component.appSetupManager().currentUser)
    }

    @Test
    fun aDeviceWithoutProfileGivesTheProfileError() {
        val viewModel = startContainer("device-unknown", "2001")
        assertEquals("Error retrieving Profile", viewModel.errorMessage.value)
        assertNull(viewModel.currentUserProfile.value)
    }
}
