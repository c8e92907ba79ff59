/*
 * Forwards debug messages to Android's log unchanged.
 */
package com.renbera.general

/** The app's debug log, written to the device log. */
object Log {
    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }
}
