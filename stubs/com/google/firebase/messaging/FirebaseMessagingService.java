// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): it needs a configured Firebase project and Google's servers (see README).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The system (or a test playing it) calls onMessageReceived and onNewToken on the service. */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
