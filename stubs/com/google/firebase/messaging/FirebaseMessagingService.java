// Stand-in for Firebase's FirebaseMessagingService (Google's servers can't be had here): the Service that
// the messaging host creates; it hands new tokens to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lacks Firebase's onMessageReceived, so subclasses get no messages.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
