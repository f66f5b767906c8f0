package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.ReaderActivity;

public final class ReaderAdapter_ extends ReaderAdapter {

    private Context context_;

    private ReaderAdapter_(Context context) {
        this.context_ = context;
        this.init_();
    }

    public static ReaderAdapter_ getInstance_(Context context) {
        return new ReaderAdapter_(context);
    }

    /**
     * Fills activity only when the context is a ReaderActivity. Otherwise it logs and keeps the
     * previous value, null on first build, which getCount and getItem dereference.
     */
    private void init_() {
        if(this.context_ instanceof ReaderActivity)
            this.activity = (ReaderActivity)this.context_;
        else {
            Log.w("ReaderAdapter_", "Due to Context class " + this.context_.getClass().getSimpleName() + ", the @RootContext ReaderActivity won\'t be populated");
        }

    }

    public void rebind(Context context) {
        this.context_ = context;
        this.init_();
    }
}
