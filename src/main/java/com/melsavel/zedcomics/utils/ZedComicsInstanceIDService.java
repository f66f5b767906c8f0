/*
 * Saves each new push token in Prefs_, subscribes the device to the notifications topic and
 * broadcasts the token within the app under the action TOKEN.
 */
package com.melsavel.zedcomics.utils;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melsavel.zedcomics.persistence.Prefs_;

public class ZedComicsInstanceIDService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Prefs_ prefs = new Prefs_(getApplicationContext());
        // The token is saved before the broadcast, so the stored value is already current when
        // receivers run.
        prefs.pushToken().put(token);
        FirebaseMessaging.getInstance().subscribeToTopic("notifications");
        // MainActivity's receiver claims the install mission with it; only this app may receive it.
        sendBroadcast(new Intent("TOKEN").putExtra("token", token).setPackage(getPackageName()));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

    }



}
