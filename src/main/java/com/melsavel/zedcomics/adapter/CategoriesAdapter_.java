/*
 * Builds a CategoriesAdapter from a Context and fills its activity field only when that Context is
 * a SelectCategoryActivity. Any other Context logs a warning and leaves activity at its earlier
 * value, which is null on a new instance, yet onBindViewHolder needs it. rebind runs the same
 * check for a new Context.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.util.Log;

import com.melsavel.zedcomics.activity.SelectCategoryActivity;

public final class CategoriesAdapter_ extends CategoriesAdapter {

  
  private Context context_;

  private CategoriesAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static CategoriesAdapter_ getInstance_(Context context) {
    return new CategoriesAdapter_(context);
  }

  private void init_() {
    if (context_ instanceof SelectCategoryActivity) {
      activity = ((SelectCategoryActivity) context_);
    } else {
      Log.w("CategoriesAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext SelectCategoryActivity won't be populated");
    }
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
