/*
 * Builds a CatalogController from a context through a static factory, giving it fresh preferences
 * and instances of the download manager, Realm helper, REST client and analytics helper for that
 * context. The activity that saveResumedComic and logout use is set only when the context is a
 * MainActivity; otherwise a warning is logged and activity keeps its previous value.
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

public final class CatalogController_ extends CatalogController {

    private Context context_;

    private CatalogController_(Context context_) {
        this.context_ = context_;
        init_();
    }

    public static CatalogController_ getInstance_(Context context) {
        return new CatalogController_(context);
    }

    private void init_() {
        // A new preferences wrapper is made on every init, including each rebind.
        this.prefs = new Prefs_(context_);
        this.manager = DownloadManager_.getInstance_(context_);
        this.realmHelper = RealmHelper_.getInstance_(context_);
        this.rest = Rest_.getInstance_(context_);
        this.analytics = AnalyticsHelper_.getInstance_(context_);
        if (context_ instanceof MainActivity) {
            this.activity = ((MainActivity) context_);
        } else {
            Log.w("CatalogController_", ((("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext MainActivity won\'t be populated")));
        }
    }

    /**
     * Rebinding repeats all of init_, so every dependency is fetched again for the new context.
     */
    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

}
