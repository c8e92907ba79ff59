/*
 * Exercises MessageService's push registration against the server replacement, which keeps the
 * decrypted payload of each token/add and drops it on token/delete. Most tests launch first so an
 * app is current, then drive register, registerIfNotSet, unRegister or the service's onNewToken,
 * and check the server's pushTokens, the cached fcm_token preference and the messaging status.
 * Failures come from a stopped server or a changed API base URL. Because the server call may run
 * later, tests either idle until the status changes or replace AsyncTask's executor to choose when
 * it runs.
 */
package com.renbera

import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import com.renbera.Harness.app
import com.renbera.Harness.idleUntil
import com.renbera.Harness.installPlayServices
import com.renbera.Harness.launch
import com.renbera.Harness.preferences
import com.renbera.general.Aware3Application
import com.renbera.helpers.SharedPreferences.SharedPrefsHelperImpl
import com.renbera.helpers.messaging.MessageService
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

class MessageServiceTest : ServerTest() {
    private val messaging = MessageService.getInstance()

    /** A launch makes app 1001 current. */
    private fun launchApp() {
        installPlayServices()
        launch()
    }

    /**
     * The stub's task is complete when returned, so result can be read at once.
     */
    private fun instanceToken() = FirebaseInstanceId.getInstance().instanceId.result!!.token

    @Test
    fun registerIfNotSetSendsTheInstanceTokenOnceAndCachesIt() {
        launchApp()

        messaging.registerIfNotSet(app)
        // The server call runs off the caller, so the test idles until the status flips instead of
        // asserting right away.
        idleUntil { messaging.getMessagingStatus(app) == MessageService.STATUS_REGISTERED }

        val token = instanceToken()
        assertEquals(token, preferences().getString("fcm_token", null))
        val payload = server.pushTokens[token]!!
        assertEquals("GCM", payload["platform"].asString)
        assertEquals(app.packageName, payload["package_name"].asString)
        assertEquals("1001", payload["app_id"].asString)
        assertEquals(SharedPrefsHelperImpl(app).deviceIdentifier, payload["identifier"].asString)

        // Emptying the record shows that a second registerIfNotSet, once registered, sends nothing
        // even after the looper runs.
        server.pushTokens.clear()
        messaging.registerIfNotSet(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.pushTokens.isEmpty())
    }

    @Test
    fun unRegisterDropsTheTokenAtTheServerAndTheInstanceId() {
        launchApp()
        messaging.register(app)
        idleUntil { messaging.getMessagingStatus(app) == MessageService.STATUS_REGISTERED }
        val token = instanceToken()

        messaging.unRegister(app)

        assertFalse(server.pushTokens.containsKey(token))
        assertEquals("opted_out", messaging.getMessagingStatus(app))
        assertFalse(preferences().contains("fcm_token"))
        // Deleting the instance id may finish later, so the test waits for the stub to hand out a
        // different token.
        idleUntil { instanceToken() != token }

        // The host hands the fresh instance token to the service; the opt-out stands.
        Robolectric.setupService(MessageService::class.java).onNewToken(instanceToken())
        assertEquals("opted_out", messaging.getMessagingStatus(app))
        assertTrue(server.pushTokens.isEmpty())
    }

    @Test
    fun registerWithACachedTokenReturnsBeforeTheServerCall() {
        launchApp()
        preferences().edit().putString("fcm_token", "cached-token").commit()
        val tasks = LinkedBlockingQueue<Runnable>()
        // AsyncTask work is queued here instead of run, so the test decides when the server call
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add)

        // On its own thread, a register that blocked would leave the thread alive after the
        // 5-second join instead of hanging the test.
        val caller = thread(isDaemon = true) { messaging.register(app) }
        caller.join(5000)
        assertFalse(caller.isAlive)

        // take waits for the queued task; running it here performs the token/add for the cached
        // token.
        tasks.take().run()
        assertTrue(server.pushTokens.containsKey("cached-token"))
        assertEquals(MessageService.STATUS_REGISTERED, messaging.getMessagingStatus(app))
    }

    @Test
    fun aNewTokenFromTheHostIsStoredAndRegistered() {
        launchApp()
        val service = Robolectric.setupService(MessageService::class.java)

        service.onNewToken("host-token-1")

        assertEquals("host-token-1", preferences().getString("fcm_token", null))
        assertEquals("1001", server.pushTokens["host-token-1"]!!["app_id"].asString)
        assertEquals(MessageService.STATUS_REGISTERED, messaging.getMessagingStatus(app))
    }

    @Test
    fun aNewTokenWithTheServerDownLeavesTheStatusNotSet() {
        launchApp()
        server.stop()

        Robolectric.setupService(MessageService::class.java).onNewToken("host-token-2")

        assertEquals(MessageService.STATUS_NOT_SET, messaging.getMessagingStatus(app))
        assertEquals("host-token-2", preferences().getString("fcm_token", null))
    }

    /** Points the push URLs at a path where the server answers 404. */
    private fun refuseAtServer() {
        // Push paths then begin with /missing/, which matches none of the server's routes, so it
        // answers 404.
        System.setProperty(Aware3Application.API_BASE_URL_PROPERTY, server.baseUrl() + "missing/")
    }

    @Test
    fun aRefusedRegisterLeavesTheStatusNotSetSoALaterRegisterIfNotSetRetries() {
        launchApp()
        preferences().edit().putString("fcm_token", "cached-token").commit()
        refuseAtServer()
        // register hands the server call to an AsyncTask; here it runs before register returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)

        messaging.register(app)
        assertEquals(MessageService.STATUS_NOT_SET, messaging.getMessagingStatus(app))

        // Back to the real base URL, so the retry reaches token/add.
        System.setProperty(Aware3Application.API_BASE_URL_PROPERTY, server.baseUrl())
        messaging.registerIfNotSet(app)
        assertTrue(server.pushTokens.containsKey("cached-token"))
        assertEquals(MessageService.STATUS_REGISTERED, messaging.getMessagingStatus(app))
    }

    @Test
    fun aRefusedUnRegisterDoesNotOptOut() {
        launchApp()
        preferences().edit().putString("fcm_token", "cached-token").commit()
        refuseAtServer()

        messaging.unRegister(app)

        assertEquals(MessageService.STATUS_NOT_SET, messaging.getMessagingStatus(app))
    }

    @Test
    fun withoutACurrentAppRegistrationSendsNothing() {
        // No launch, so no app is current.
        Robolectric.setupService(MessageService::class.java).onNewToken("host-token-4")

        assertEquals(MessageService.STATUS_NOT_SET, messaging.getMessagingStatus(app))
        assertTrue(server.pushTokens.isEmpty())
        // Checks only that some token is cached, not that it is host-token-4.
        assertNotEquals(null, preferences().getString("fcm_token", null))
    }
}
