// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): it needs a configured Firebase project and Google's servers (see README).
package com.google.firebase.messaging;

import android.os.Bundle;

/** A push message as delivered to the service: the notification part is read from the "gcm.notification.*" keys. */
public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        return bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body")
                ? new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"))
                : null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
