/*
 * Builds the adapter through a static factory and fills the inherited activity field from the
 * supplied context when that context is a ReaderActivity; any other context only logs a warning
 * and leaves activity as it was.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.ReaderActivity;

public final class PreviewAdapter_ extends PreviewAdapter {
    private Context context_;

    private PreviewAdapter_(Context context) {
        this.context_ = context;
        this.init_();
    }

    public static PreviewAdapter_ getInstance_(Context context) {
        return new PreviewAdapter_(context);
    }

    private void init_() {
        if(this.context_ instanceof ReaderActivity)
            this.activity = (ReaderActivity)this.context_;
        else {
            // A null context never reaches this branch's message safely, because instanceof is
            // false for null and getClass() then throws.
            Log.w("PreviewAdapter_", "Due to Context class " + this.context_.getClass().getSimpleName() + ", the @RootContext ReaderActivity won\'t be populated");
        }

    }

    /**
     * Swaps the context and reruns the same check, so a context that is not a ReaderActivity keeps
     * the previous activity.
     */
    public void rebind(Context context) {
        this.context_ = context;
        this.init_();
    }
}
