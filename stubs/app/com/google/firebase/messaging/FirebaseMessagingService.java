/*
 * Stand-in for Firebase's messaging service base class (a push service that can't be had here).
 * It is a plain Service: an intent delivered to it (action com.google.firebase.MESSAGING_EVENT)
 * becomes a RemoteMessage built from the intent's extras and goes to onMessageReceived.
 * Compiled into the app.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
