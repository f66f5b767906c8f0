/*
 * Builds CategoryController instances wired to an Android Context. Each getInstance_ call makes a
 * new object, and init_ fills the inherited collaborator fields (preferences, download manager,
 * Realm helper, REST client and analytics) from that context. The activity field is set only when
 * the context is a MainActivity. rebind swaps the context and reruns the same wiring, so every
 * collaborator is fetched or created again.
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

public final class CategoryController_
    extends CategoryController
{

    private Context context_;

    private CategoryController_(Context context) {
        context_ = context;
        init_();
    }

    public static CategoryController_ getInstance_(Context context) {
        return new CategoryController_(context);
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
            Log.w("CategoryController_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext MainActivity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
