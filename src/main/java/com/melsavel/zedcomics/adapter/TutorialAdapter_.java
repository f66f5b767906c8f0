/*
 * Creates the tutorial adapter through a static factory and sets the inherited activity from the
 * context when it is a SplashActivity, which instantiateItem inflates from; any other context only
 * logs a warning.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.SplashActivity;

public final class TutorialAdapter_ extends TutorialAdapter {

    private Context context_;

    private TutorialAdapter_(Context context) {
        this.context_ = context;
        this.init_();
    }

    public static TutorialAdapter_ getInstance_(Context context) {
        return new TutorialAdapter_(context);
    }

    private void init_() {
        if(this.context_ instanceof SplashActivity)
            this.activity = (SplashActivity)this.context_;
        else {
            Log.w("TutorialAdapter_", "Due to Context class " + this.context_.getClass().getSimpleName() + ", the @RootContext SplashActivity won\'t be populated");
        }

    }

    /**
     * Replaces the context and repeats the check, so a context that is not a SplashActivity keeps
     * the earlier activity.
     */
    public void rebind(Context context) {
        this.context_ = context;
        this.init_();
    }
}
