/*
 * Wires a login activity at runtime, using AndroidAnnotations helpers, before and after its layout
 * exists. In onCreate, init_ first fills the shared fields: preferences, the tablet flag, the
 * application, the controllers, the download manager and analytics. It then reads the isDeeplink
 * extra and calls baseAfterInject. Setting the layout notifies the view-changed notifier, so
 * onViewChanged looks up the views, attaches click handlers and then calls baseAfterViews. The
 * nested IntentBuilder_ builds and starts intents for this activity from a Context or a support
 * Fragment, and can carry the isDeeplink extra.
 */
package com.melsavel.zedcomics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.controller.LoginController_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoucherLoginActivity_
  extends VoucherLoginActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Extra key shared by the builder's isDeeplink setter and injectExtras_, so both sides read and
   * write the same entry.
   */
  public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
  /**
   * Notifier owned by this instance; init_ registers the activity on it, and the setContentView
   * overrides fire it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so that the static registerOnViewChangedListener call in
    // init_ attaches to it. The previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that injected fields and isDeeplink are already set when the
    // base class's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChanged through the overridden setContentView, which
    // binds views and calls baseAfterViews.
    setContentView(R.layout.activity_voucher_login);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lets the notifier look up views on this activity through the HasViews interface.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    prefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Read from a boolean resource, so its value depends on the device configuration that the
    // resource system selects.
    isTablet = resources_.getBoolean(R.bool.is_tablet);
    application = ZedComicsApplication_.getInstance();
    userController = UserController_.getInstance_(this);
    downloadManager = DownloadManager_.getInstance_(this);
    analytics = AnalyticsHelper_.getInstance_(this);
    loginController = LoginController_.getInstance_(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Extras are read after the dependencies are set and before baseAfterInject, so the base hook
    // already sees the final isDeeplink value.
    injectExtras_();
    baseAfterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies after the layout is in place, so view lookups in
    // onViewChanged find the new views.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any of these lookups can return null if the layout lacks the id. The three click targets
    // below are null-checked before listeners are attached.
    signinWithPartnerError = hasViews.internalFindViewById(R.id.signin_with_partner_error);
    username = hasViews.internalFindViewById(R.id.username);
    password = hasViews.internalFindViewById(R.id.password);
    View view_signin_with_partner = hasViews.internalFindViewById(R.id.signin_with_partner_button);
    View view_finish = hasViews.internalFindViewById(R.id.finish);
    View view_back_image = hasViews.internalFindViewById(R.id.back_image_view);
    if (view_signin_with_partner!= null) {
      view_signin_with_partner.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // Calls through the outer instance, so the subclass's own handler methods run.
          VoucherLoginActivity_.this.clickSigninWithPartner();
        }

      });
    }
    if (view_finish!= null) {
      view_finish.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          VoucherLoginActivity_.this.selectCategory();
        }

      });
    }
    if (view_back_image!= null) {
      view_back_image.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          VoucherLoginActivity_.this.backImageView();
        }

      });
    }
    // Called last, after all views are bound and listeners attached, so the base class can rely on
    // the views (for example, for screen tracking).
    baseAfterViews();
  }

  /**
   * Overwrites isDeeplink only when the key is present. An intent with isDeeplink=true sets the
   * field to true, while an intent with no extras leaves the field's current value unchanged.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
        isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras whenever the intent is replaced, so isDeeplink follows the newest intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    /**
     * Non-null only when built from a fragment; this decides which path startForResult takes.
     */
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, VoucherLoginActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the context, so the fragment must be attached when
      // the builder is created.
      super(fragment.getActivity(), VoucherLoginActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment start sends the result back to that fragment. An Activity context starts with
      // the stored options. Any other context cannot receive a result, so it does a plain start
      // and requestCode is not used.
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Puts the flag under IS_DEEPLINK_EXTRA, which injectExtras_ reads back on the receiving side.
     */
    public IntentBuilder_ isDeeplink(boolean isDeeplink) {
      return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
    }

  }

}
