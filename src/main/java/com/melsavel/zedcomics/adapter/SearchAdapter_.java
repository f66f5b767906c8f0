/*
 * Creates the search adapter through a static factory and sets the inherited activity from the
 * context when it is a MainActivity, which getView uses for inflation; any other context only logs
 * a warning and leaves activity as it was.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.base.MainActivity;

public final class SearchAdapter_ extends SearchAdapter {

    private Context context_;

    private SearchAdapter_(Context context) {
        this.context_ = context;
        this.init_();
    }

    public static SearchAdapter_ getInstance_(Context context) {
        return new SearchAdapter_(context);
    }

    private void init_() {
        if(this.context_ instanceof MainActivity)
            this.activity = (MainActivity)this.context_;
        else {
            Log.w("SearchAdapter_", "Due to Context class " + this.context_.getClass().getSimpleName() + ", the @RootContext MainActivity won\'t be populated");
        }

    }

    /**
     * Replaces the context and repeats the check, so a context that is not a MainActivity keeps
     * the earlier activity.
     */
    public void rebind(Context context) {
        this.context_ = context;
        this.init_();
    }
}
