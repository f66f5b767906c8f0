/*
 * Subclass that carries out HomeActivity's annotations. It injects prefs, controllers, the
 * download manager and analytics, binds the toolbar, pager and bottom bar views, and attaches the
 * account, edit and close click listeners. Inside onCreate, init_ runs before the parent onCreate
 * and ends with baseAfterInject and then afterInject, so the adapter exists before any view
 * callback. The final setContentView makes onViewChanged bind the views and then run
 * baseAfterViews and afterViews. IntentBuilder_ creates intents for this class and can carry the
 * isDeeplink extra.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;
import com.roughike.bottombar.BottomBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
        extends HomeActivity
        implements HasViews, OnViewChangedListener {

    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeping this instance's notifier installed for the span of init_ makes
        // registerOnViewChangedListener attach this activity to it rather than to another screen's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because setContentView is overridden below, this call inflates the layout and at once
        // runs onViewChanged.
        setContentView(R.layout.activity_home);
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
        // Set here so that afterInject, called at the end of init_, can call restartOldDownloads
        // on it.
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        // baseAfterInject runs before afterInject, so the base class finishes its setup before
        // HomeActivity builds its adapter.
        baseAfterInject();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies listeners after the parent sets the content, so
        // views are bound however the layout is supplied.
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

    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    public static HomeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HomeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields are assigned before baseAfterViews runs, so the base class's view
        // setup can use them; an id missing from the layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        accountIcon = ((ImageView) hasViews.internalFindViewById(R.id.account_icon));
        editToolbar = hasViews.internalFindViewById(R.id.edit_toolbar);
        closeToolbar = hasViews.internalFindViewById(R.id.close_toolbar);
        emptyToolbar = hasViews.internalFindViewById(R.id.empty_toolbar);
        miniEmptyToolbar = hasViews.internalFindViewById(R.id.mini_empty_toolbar);
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        bottomBar = ((BottomBar) hasViews.internalFindViewById(R.id.bottom_bar));
        // Listeners go only on views the layout contains; the account icon opens the profile
        // through showProfile.
        if (accountIcon != null) {
            accountIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProfile();
                }
            });
        }
        if (editToolbar != null) {
            editToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditComics();
                }
            });
        }
        if (closeToolbar != null) {
            closeToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeEditComics();
                }
            });
        }
        // Views and listeners are all in place before either after-views step, with the base step
        // first.
        baseAfterViews();
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing bundle or key leaves isDeeplink at its current value rather than resetting it
        // to false.
        if (extras_ != null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again for a replacement intent, so isDeeplink reflects the latest
        // intent.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        public IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results reach the fragment or the calling Activity; with a plain context the
            // activity starts without any result.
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
            // getActivity() supplies the context, so the fragment must be attached when this runs.
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }
    }
}
