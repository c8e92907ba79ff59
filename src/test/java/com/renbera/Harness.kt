/*
 * Test helpers shared by the Robolectric tests. ServerTest starts the API server replacement
 * before each test and points the base-URL property at it. The app's lazily built graph is created
 * later in the test, so it talks to that server. Other helpers seed the device identifier, fake
 * the Play services package and start LaunchActivity.
 */
package com.renbera

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.renbera.general.Aware3Application
import com.renbera.general.R
import com.renbera.general.appsetup.LaunchActivity
import com.renbera.helpers.SharedPreferences.SharedPrefsHelperImpl
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** What the tests and the start share: the API server replacement, the device and the launch. */
object Harness {

    val app: Aware3Application get() = RuntimeEnvironment.getApplication() as Aware3Application

    /** Starts the API server replacement and points the app's base-URL setting at it. */
    fun startServer(): ApiServer =
        ApiServer.start().also { System.setProperty(Aware3Application.API_BASE_URL_PROPERTY, it.baseUrl()) }

    fun installPlayServices() {
        // Registers a package named com.google.android.gms in Robolectric's package manager, so
        // checks for that package find it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    }

    /** Gives this install the device identifier under which the server keeps a profile. */
    fun setDeviceId(deviceId: String) {
        // Same file and key that SharedPrefsHelperImpl reads, so it returns this value instead of
        // making a random one. commit writes before returning.
        preferences().edit().putString(SharedPrefsHelperImpl.PREFS_DEVICE_IDENTIFIER, deviceId).commit()
    }

    fun preferences() = app.getSharedPreferences(app.getString(R.string.shared_preferences_key), 0)

    /** Starts LaunchActivity as the host does. */
    fun launch(intent: Intent = Intent()): LaunchActivity =
        Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()

    /** Runs the main looper until the condition holds, while background work goes on. */
    fun idleUntil(condition: () -> Boolean) {
        // At most 500 rounds of 20 ms, about 10 seconds, before the test fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met in time")
    }
}

/** A Robolectric test with the API server replacement running and the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    protected lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Runs before any subclass @Before, so the property is set before the graph is first
        // built.
        server = Harness.startServer()
    }

    @After
    fun stopServer() {
        server.stop()
    }
}
