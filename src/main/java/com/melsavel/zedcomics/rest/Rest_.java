/*
 * Lazily creates one process-wide Rest. The first call binds it to the application context, fills
 * Rest's base URLs and API path from string resources, then runs afterInjection. Later calls
 * return the same object and ignore the context they pass.
 */
package com.melsavel.zedcomics.rest;

import android.content.Context;
import android.content.res.Resources;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Rest_
        extends Rest {

    private Context context_;

    private static Rest_ instance_;

    @SuppressWarnings("unused")
    private Rest_(Context context) {
        context_ = context;
    }

    public static Rest_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set to null while the instance is built and restored
            // afterwards, so the caller's notifier is left as it was.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Rest_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        apiUrl = resources_.getString(R.string.api_url);
        stagingUrl = resources_.getString(R.string.api_staging);
        ganhamaisStagingUrl = resources_.getString(R.string.api_ganhamais_staging);
        ganhamaisUrl = resources_.getString(R.string.api_ganhamais);
        pathApiZed = resources_.getString(R.string.api_zed_path);
        context = context_;
        // Runs only after every URL field and the context are assigned, so afterInjection can read
        // them.
        afterInjection();
    }

}
