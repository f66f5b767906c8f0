package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.HomeActivity;

/**
 * Builds an ExploreInternAdapter and fills its activity field from the Context when that Context
 * is a HomeActivity. Any other Context only produces a warning and leaves activity null on a new
 * instance. rebind replaces the Context and runs the same check again.
 */
public final class ExploreInternAdapter_
    extends ExploreInternAdapter
{

    private Context context_;

    private ExploreInternAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ExploreInternAdapter_ getInstance_(Context context) {
        return new ExploreInternAdapter_(context);
    }

    private void init_() {
        if (context_ instanceof HomeActivity) {
            activity = ((HomeActivity) context_);
        } else {
            Log.w("ExploreInternAdapter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext HomeActivity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
