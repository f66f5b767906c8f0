package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.base.MainActivity;

/**
 * Creates a FaqAdapter and sets its activity from the given Context when that Context is a
 * MainActivity. Otherwise it logs a warning and activity stays null on a fresh instance. rebind
 * swaps the Context and runs the check again.
 */
public final class FaqAdapter_
    extends FaqAdapter
{

    private Context context_;

    private FaqAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FaqAdapter_ getInstance_(Context context) {
        return new FaqAdapter_(context);
    }

    private void init_() {
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("FaqAdapter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext MainActivity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
