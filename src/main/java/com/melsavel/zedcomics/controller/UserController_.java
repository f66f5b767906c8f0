/*
 * Builds a UserController bound to an Android Context and fills its inherited dependencies from
 * that context. Each getInstance_ call returns a new instance; rebind swaps the context and
 * resolves every dependency again.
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

public final class UserController_
    extends UserController
{

    /**
     * The context every dependency is resolved from; it is replaced by rebind.
     */
    private Context context_;

    private UserController_(Context context) {
        context_ = context;
        init_();
    }

    public static UserController_ getInstance_(Context context) {
        return new UserController_(context);
    }

    private void init_() {
        prefs = new Prefs_(context_);
        manager = DownloadManager_.getInstance_(context_);
        realmHelper = RealmHelper_.getInstance_(context_);
        rest = Rest_.getInstance_(context_);
        analytics = AnalyticsHelper_.getInstance_(context_);
        // activity is set only for a MainActivity context; otherwise it stays null on
        // construction, or keeps its earlier value after rebind, and methods that read activity
        // depend on it.
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("UserController_", "Due to Context class "+ context_.getClass().getSimpleName()+", the @RootContext MainActivity won't be populated");
        }
    }

    /**
     * Re-runs init_ so all dependencies, and activity when possible, follow the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
