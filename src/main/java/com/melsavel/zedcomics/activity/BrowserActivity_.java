/*
 * Wires BrowserActivity to its layout, injected helpers, intent extras and menu, and adds a fluent
 * builder that starts it. During onCreate it swaps in its own view-change notifier, then injects
 * fields and extras, then sets the content view. Setting the content view triggers onViewChanged,
 * which finds the views and runs baseAfterViews and then afterViews. Because of this order, url
 * and webview are both set before the page loads. Calling setIntent re-reads the extras, so a
 * later intent replaces the url and the flags.
 */
package com.melsavel.zedcomics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrowserActivity_ extends BrowserActivity
    implements HasViews, OnViewChangedListener {

  public static final String IS_DEEPLINK_EXTRA = "isDeeplink";
  public static final String URL_EXTRA = "url";
  public static final String REDIRECT_EXTRA = "redirect";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The activity's own notifier is installed only around init_ and super.onCreate, so the
    // registerOnViewChangedListener call in init_ attaches this activity to it. The previous
    // notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so views are looked up and afterViews runs only once the fields
    // and extras have been injected.
    setContentView(R.layout.activity_info);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: T is chosen by the caller's target type, so a view of the wrong type fails
    // with ClassCastException at the assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    prefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    isTablet = resources_.getBoolean(R.bool.is_tablet);
    application = ZedComicsApplication_.getInstance();
    userController = UserController_.getInstance_(this);
    downloadManager = DownloadManager_.getInstance_(this);
    analytics = AnalyticsHelper_.getInstance_(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Extras are read before baseAfterInject, so that method already sees url, isDeeplink and
    // redirect.
    injectExtras_();
    baseAfterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies listeners, so the view fields are rebound whenever
    // the content is replaced.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static BrowserActivity_.IntentBuilder_ intent(Context context) {
    return new BrowserActivity_.IntentBuilder_(context);
  }

  public static BrowserActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new BrowserActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout lacks that id. Only accountIcon is null-checked before
    // it is used here.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    toolbarTitle = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
    accountIcon = (ImageView) hasViews.internalFindViewById(R.id.account_icon);
    editToolbar = hasViews.internalFindViewById(R.id.edit_toolbar);
    closeToolbar = hasViews.internalFindViewById(R.id.close_toolbar);
    emptyToolbar = hasViews.internalFindViewById(R.id.empty_toolbar);
    miniEmptyToolbar = hasViews.internalFindViewById(R.id.mini_empty_toolbar);
    webview = (WebView) hasViews.internalFindViewById(R.id.webview);
    if (accountIcon != null) {
      accountIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BrowserActivity_.this.showProfile();
        }
      });
    }
    // The shared toolbar setup runs before the browser's afterViews, which then loads the url.
    baseAfterViews();
    afterViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.accept, menu);
    // accept is assigned before calling super, so BrowserActivity's onCreateOptionsMenu can hide
    // it without hitting a null.
    accept = menu.findItem(R.id.accept);
    return super.onCreateOptionsMenu(menu);
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    // A missing bundle or key leaves the field unchanged: false or null on first creation, or the
    // previous value when called from setIntent.
    if (extras_!= null) {
      if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
        isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
      }
      if (extras_.containsKey(URL_EXTRA)) {
        url = extras_.getString(URL_EXTRA);
      }
      if (extras_.containsKey(REDIRECT_EXTRA)) {
        redirect = extras_.getBoolean(REDIRECT_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // The new extras are stored in the fields, but this method itself does not reload the page
    // already shown in the WebView.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<BrowserActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BrowserActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the context, and the fragment is kept so that
      // startForResult can deliver the result to it.
      super(fragment.getActivity(), BrowserActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The fragment path is tried first, then an Activity context with any stored options. A
      // non-Activity context falls back to plain startActivity, where requestCode is dropped.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public BrowserActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
      // Each setter stores its value under the same key that injectExtras_ reads back.
      return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
    }

    public BrowserActivity_.IntentBuilder_ url(String url) {
      return super.extra(URL_EXTRA, url);
    }

    public BrowserActivity_.IntentBuilder_ redirect(boolean redirect) {
      return super.extra(REDIRECT_EXTRA, redirect);
    }


  }

}
