/*
 * Builds LoginController instances bound to an Android Context, returning a new object on each
 * getInstance_ call. init_ fills the inherited preferences, download manager, Realm helper, REST
 * client and analytics fields, plus the userController that every profile-loading login flow
 * calls. activity is set only for a MainActivity context; otherwise a warning is logged, and on
 * rebind the previously set activity stays in place.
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

public final class LoginController_
    extends LoginController
{

    private Context context_;

    private LoginController_(Context context) {
        context_ = context;
        init_();
    }

    public static LoginController_ getInstance_(Context context) {
        return new LoginController_(context);
    }

    private void init_() {
        prefs = new Prefs_(context_);
        manager = DownloadManager_.getInstance_(context_);
        realmHelper = RealmHelper_.getInstance_(context_);
        rest = Rest_.getInstance_(context_);
        analytics = AnalyticsHelper_.getInstance_(context_);
        userController = UserController_.getInstance_(context_);
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("LoginController_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext MainActivity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
