/*
 * Logs caught exceptions as errors under this object's class name.
 */
package com.renbera.general

object CommonUtilities {

    @JvmStatic
    fun logException(e: Throwable) {
        android.util.Log.e(CommonUtilities::class.java.simpleName, e.toString(), e)
    }
}
