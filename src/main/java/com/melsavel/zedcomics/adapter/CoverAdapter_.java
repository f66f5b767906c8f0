/*
 * Creates a CoverAdapter and fills its activity field from the given Context, but only when that
 * Context is a MainActivity. Otherwise it logs a warning and leaves the field as it was, which is
 * null on a new instance. rebind swaps in a new Context and repeats the same check.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.base.MainActivity;

public final class CoverAdapter_
    extends CoverAdapter
{

    private Context context_;

    private CoverAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CoverAdapter_ getInstance_(Context context) {
        return new CoverAdapter_(context);
    }

    private void init_() {
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("CoverAdapter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext MainActivity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
