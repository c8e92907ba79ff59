/*
 * The two entry points differ only in tag and message. The first tags with the caller's tag and
 * writes packageName.method; the second tags with packageName and writes the exception's toString.
 */
package com.renbera.general

/** Logs caught exceptions to the device log. */
object LogUtils {

    @JvmStatic
    fun logException(e: Throwable, tag: String, packageName: String, method: String) {
        android.util.Log.e(tag, "$packageName.$method", e)
    }

    @JvmStatic
    fun logExceptionToLocalAndInsightOps(e: Throwable, packageName: String) {
        android.util.Log.e(packageName, e.toString(), e)
    }
}
