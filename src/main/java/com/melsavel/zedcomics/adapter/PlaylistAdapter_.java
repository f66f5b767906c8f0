package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.CardDetailsActivity;

/**
 * Creates a PlaylistAdapter and sets its activity from the Context when that Context is a
 * CardDetailsActivity. Otherwise it logs a warning and activity stays null on a new instance.
 * rebind stores a new Context and reruns the check.
 */
public final class PlaylistAdapter_
    extends PlaylistAdapter
{

    private Context context_;

    private PlaylistAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PlaylistAdapter_ getInstance_(Context context) {
        return new PlaylistAdapter_(context);
    }

    private void init_() {
        if (context_ instanceof CardDetailsActivity) {
            activity = ((CardDetailsActivity) context_);
        } else {
            Log.w("PlaylistAdapter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext CardDetailsActivity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
