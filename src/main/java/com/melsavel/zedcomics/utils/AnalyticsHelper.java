/*
 * Wraps Firebase Analytics for event logging and screen tracking. afterInject must run before the
 * other methods, since it sets the activity and the FirebaseAnalytics instance they use.
 */
package com.melsavel.zedcomics.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.model.AnalyticsEvent;

public class AnalyticsHelper {

    protected MainActivity activity;
    private FirebaseAnalytics firebaseAnalytics;

    public void afterInject(MainActivity activity) {
        this.activity = activity;
        // The Firebase instance is fetched once; later calls only replace the stored activity.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }
    }


    public void sendEvent(String event, String category) {
        // Builds a default event from the activity stored by afterInject.
        sendEvent(event, category, AnalyticsEvent.buildDefault(activity));
    }


    public void sendEvent(String event, String category, AnalyticsEvent analyticsEvent) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        // With a null event the bundle carries only the category.
        if (analyticsEvent != null) {
            analyticsEvent.buildBundleIntent(bundle);
        }
        firebaseAnalytics.logEvent(event, bundle);
    }

    public void trackScreen(MainActivity activity, String screenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }
}
