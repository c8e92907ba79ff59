/*
 * Logs elapsed milliseconds when constructed, truncating: 1,999,999 ns logs as 1 ms.
 */
package com.renbera.helpers

import com.renbera.general.Log

object Timing {
    /** Logs the time since startNanos (from System.nanoTime) under the given label. */
    class Duration(startNanos: Long, label: String) {
        init {
            Log.d("Timing", "$label: ${(System.nanoTime() - startNanos) / 1_000_000} ms")
        }
    }
}
