/*
 * Builds a BannerAdapter from a Context and fills its activity field only when that Context is a
 * MainActivity. Any other Context logs a warning and leaves activity at its earlier value, which
 * is null on a new instance. rebind runs the same check for a new Context.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.base.MainActivity;

public final class BannerAdapter_ extends BannerAdapter {

  
  private Context context_;

  private BannerAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static BannerAdapter_ getInstance_(Context context) {
    return new BannerAdapter_(context);
  }

  private void init_() {
    if (context_ instanceof MainActivity) {
      activity = ((MainActivity) context_);
    } else {
      Log.w("BannerAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
    }
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
