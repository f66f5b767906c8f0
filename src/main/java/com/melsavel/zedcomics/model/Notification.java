/*
 * Read-only Gson model of one notification; NotificationHolder wraps the "notifications" array,
 * and each field keeps the value and type the JSON gives it.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message of the user's notification list. target is "playlist" or "issue" and targetId the id
 * it opens.
 */
public class Notification implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("target")
    private String target;

    /**
     * Kept as text even where the target is a numeric id; any conversion happens in the code that
     * opens the target.
     */
    @Expose
    @SerializedName("targetId")
    private String targetId;

    /**
     * A missing "seen" reads as false, so the notification counts as unseen.
     */
    @Expose
    @SerializedName("seen")
    private boolean seen;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isSeen() {
        return seen;
    }

    public static class NotificationHolder implements Serializable {

        /**
         * Starts empty, so a response without "notifications" gives an empty list.
         */
        @Expose
        @SerializedName("notifications")
        private List<Notification> notifications = new ArrayList<>();

        public List<Notification> getNotifications() {
            return notifications;
        }
    }
}
