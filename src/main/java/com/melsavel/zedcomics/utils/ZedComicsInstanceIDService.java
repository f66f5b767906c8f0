package com.melsavel.zedcomics.utils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melsavel.zedcomics.persistence.Prefs_;

public class ZedComicsInstanceIDService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Prefs_ prefs = new Prefs_(getApplicationContext());
        prefs.pushToken().put(s);
        FirebaseMessaging.getInstance().subscribeToTopic("notifications");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

    }



}
