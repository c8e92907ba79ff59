/*
 * Writes a debug line on each ON_START and ON_STOP of the lifecycle it is added to. On the process
 * lifecycle, these mark the first activity starting and the last one stopping.
 */
package com.renbera.helpers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.renbera.general.Log

/** Observes the process lifecycle: logs when the app comes to the foreground and leaves it. */
class ForegroundBackgroundListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Log.d(TAG, "App in foreground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Log.d(TAG, "App in background")
    }

    private companion object {
        const val TAG = "ForegroundBackground"
    }
}
