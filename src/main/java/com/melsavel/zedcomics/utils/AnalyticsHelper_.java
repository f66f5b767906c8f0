/*
 * Lazily creates one process-wide AnalyticsHelper bound to the application context. init_ sets
 * nothing, so afterInject must still be called with an activity before events are sent.
 */
package com.melsavel.zedcomics.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalyticsHelper_
    extends AnalyticsHelper
{

    private Context context_;
    private static AnalyticsHelper_ instance_;

    private AnalyticsHelper_(Context context) {
        context_ = context;
    }

    public static AnalyticsHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared while the instance is built and then restored.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AnalyticsHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }

}
