/*
 * Checks AppSetupManager against the API server replacement. It covers setup caching after launch,
 * which fetched setup the features and status come from, errors when the server is gone, and when
 * an auth token is issued. The server's seeded apps drive the expectations: 1001 has feature
 * grades-1 and status Empty, while 2002 has no features and status Disabled.
 */
package com.renbera

import com.renbera.Harness.app
import com.renbera.Harness.installPlayServices
import com.renbera.Harness.launch
import com.renbera.Harness.setDeviceId
import com.renbera.general.api.Status
import com.renbera.general.api.model.EndUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AppSetupManagerTest : ServerTest() {

    /**
     * A getter, so each use asks the graph again rather than holding one reference.
     */
    private val manager get() = app.component.appSetupManager()

    @Test
    fun afterTheLaunchTheSetupComesFromTheCacheWithoutAnotherRequest() {
        installPlayServices()
        launch()
        // Setup requests counted for 1001 after the launch; the cached read must leave this count
        // unchanged.
        val requests = server.setupRequests["1001"]

        val cached = runBlocking { manager.getAppSetup() }

        assertEquals(Status.SUCCESS, cached.status)
        assertEquals("1001", cached.data!!.id)
        assertEquals(requests, server.setupRequests["1001"])
        assertEquals("sis-gradebook", manager.getSingleFeature("grades-1")!!.featureType)
        assertEquals("Empty", manager.appStatus)
    }

    @Test
    fun featuresAndStatusComeFromTheLatestSetupOnly() {
        // Fetching 2002 after 1001 must replace the features and status, yet the current app stays
        // the first one fetched.
        runBlocking { manager.fetchAppSetupForId("1001") }
        runBlocking { manager.fetchAppSetupForId("2002") }

        assertNull(manager.getSingleFeature("grades-1"))
        assertEquals(emptyList<String>(), manager.getFeatures()!!.map { it.id })
        assertEquals("Disabled", manager.appStatus)
        assertEquals("1001", manager.currentApp!!.appId)
    }

    @Test
    fun aFailedRequestGivesAnErrorWithAMessage() {
        // With the server down, the fetch fails before any answer arrives, so it yields ERROR and
        // sets no current app.
        server.stop()
        val result = runBlocking { manager.fetchAppSetupForId("1001") }!!
        assertEquals(Status.ERROR, result.status)
        assertNotNull(result.message)
        assertNull(manager.currentApp)
    }

    @Test
    fun authTokenIsTheOneTheServerMadeForTheUserAppAndDevice() {
        setDeviceId("device-chat")
        runBlocking { manager.fetchAppSetupForId("1001") }
        manager.currentUser = EndUser().apply { endUserId = "user-100" }

        val token = runBlocking { manager.getAuthToken() }!!

        assertEquals(Status.SUCCESS, token.status)
        // The server keys each token it made by user, app and device, joined with '|'.
        assertEquals(server.authTokens["user-100|1001|device-chat"], token.data)
        assertTrue(token.data!!.isNotEmpty())
    }

    @Test
    fun noAuthTokenWithoutAUserOrWithoutACurrentApp() {
        assertNull(runBlocking { manager.getAuthToken() })
        manager.currentUser = EndUser().apply { endUserId = "user-100" }
        assertNull(runBlocking { manager.getAuthToken() })
        assertTrue(server.authTokens.isEmpty())
    }
}
