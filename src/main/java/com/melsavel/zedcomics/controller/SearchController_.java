/*
 * Builds SearchController instances for a given Context, returning a fresh object from each
 * getInstance_ call. init_ populates the inherited preferences, download manager, Realm helper,
 * REST client and analytics fields, and doSearch reaches the API through rest. activity is
 * assigned only for a MainActivity context; otherwise a warning is logged, and after rebind the
 * field may still hold an older activity.
 */
package com.melsavel.zedcomics.controller;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.persistence.RealmHelper_;
import com.melsavel.zedcomics.rest.Rest_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

public final class SearchController_
    extends SearchController
{

    private Context context_;

    private SearchController_(Context context) {
        context_ = context;
        init_();
    }

    public static SearchController_ getInstance_(Context context) {
        return new SearchController_(context);
    }

    private void init_() {
        prefs = new Prefs_(context_);
        manager = DownloadManager_.getInstance_(context_);
        realmHelper = RealmHelper_.getInstance_(context_);
        rest = Rest_.getInstance_(context_);
        analytics = AnalyticsHelper_.getInstance_(context_);
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("SearchController_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext MainActivity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
