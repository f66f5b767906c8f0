/*
 * Subclass that carries out the injection and view binding declared by annotations on
 * GuestAccessActivity. onCreate installs this instance's OnViewChangedNotifier and runs init_,
 * which fills controllers, prefs and flags and reads the intent extras; it then calls the parent
 * onCreate and restores the old notifier. setContentView then notifies onViewChanged. That method
 * looks up the spinner, attaches click listeners that call goToLogin and visitAccess, and only
 * then runs baseAfterViews and afterViews. IntentBuilder_ builds intents targeting this class and
 * can start it from a context or a support fragment.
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

public final class GuestAccessActivity_
        extends GuestAccessActivity
        implements HasViews, OnViewChangedListener {

    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current while init_ runs, because registerOnViewChangedListener
        // registers with whichever notifier is installed. Restoring the previous one afterwards
        // keeps this activity's registration apart from others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first so the injected fields are already set before any code in the parent
        // onCreate can read them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the overridden setContentView then fires onViewChanged, so
        // afterViews always runs against inflated views.
        setContentView(R.layout.activity_guest_access);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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
        loginController = LoginController_.getInstance_(this);
        // The fullscreen flag is applied before any content view is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static GuestAccessActivity_.IntentBuilder_ intent(Context context) {
        return new GuestAccessActivity_.IntentBuilder_(context);
    }

    public static GuestAccessActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GuestAccessActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned even when the layout lacks the id. afterViews calls spinnerCountry directly, so
        // the layout must contain spinner_country.
        spinnerCountry = hasViews.internalFindViewById(R.id.spinner_country);
        View view_login_button = hasViews.internalFindViewById(R.id.login_button);
        View view_visit_access = hasViews.internalFindViewById(R.id.visit_access);
        if (view_login_button != null) {
            view_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToLogin();
                }
            });
        }
        if (view_visit_access != null) {
            view_visit_access.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    visitAccess();
                }
            });
        }
        // baseAfterViews runs first, so the base activity's view setup is in place before this
        // screen's afterViews.
        baseAfterViews();
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // isDeeplink changes only when the extra is present; otherwise it keeps its current value.
        if (extras_ != null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps isDeeplink in step with a later intent, not only with the
        // one that created the activity.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<GuestAccessActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuestAccessActivity_.class);
        }

        public IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder delivers the result to that fragment, and an Activity
            // context uses ActivityCompat with any stored options. Any other context cannot
            // receive results, so it only starts the activity and requestCode is dropped.
            if (fragmentSupport_ != null) {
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

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), GuestAccessActivity_.class);
            fragmentSupport_ = fragment;
        }
    }
}
