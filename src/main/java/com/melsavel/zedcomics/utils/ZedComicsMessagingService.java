/*
 * Turns incoming push messages into a system notification when the user allows pushes. Only the
 * body of the notification payload is used, so data-only messages and empty bodies produce
 * nothing. The body is shown under the app name on the notifications channel, which is created
 * before each post.
 */
package com.melsavel.zedcomics.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.SplashActivity_;
import com.melsavel.zedcomics.persistence.Prefs_;

public class ZedComicsMessagingService extends FirebaseMessagingService {


    public ZedComicsMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        Prefs_ prefs = new Prefs_(getApplicationContext());

        // The preference is read on every message, so a change applies to the next push without
        // restarting the service.
        Boolean acceptPush = prefs.acceptPush().get();

        if (message.getNotification() != null
                && message.getNotification().getBody() != null
                && !message.getNotification().getBody().isEmpty()
                && acceptPush) {

            sendNotification(message.getNotification().getBody());
        }
    }


    /**
     * Tapping opens SplashActivity_ and clears activities above it if it is already in the task.
     * FLAG_ONE_SHOT lets the PendingIntent fire only once; SDK 31 and later also need FLAG_IMMUTABLE.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SplashActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notifications")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.app_icon)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists is permitted and does not reset the user's
        // settings for it, so doing it before every post is harmless. The id must match the one
        // given to the builder.
        notificationManager.createNotificationChannel(new NotificationChannel("notifications", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        // Notification id 0 is reused for every message, so a new push replaces the one still
        // shown instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
