/*
 * Wires SignupActivity into the Android lifecycle. onCreate injects preferences, singletons and
 * intent extras before the parent onCreate runs, and then setting the layout triggers
 * onViewChanged. onViewChanged binds the view fields, attaches the click, focus and editor
 * listeners, and then runs baseAfterViews, socialAfterViews and afterViews in that order. The
 * static intent builders write the isDeeplink and accessToken extras that injectExtras_ reads
 * back.
 */
package com.melsavel.zedcomics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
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

public final class SignupActivity_
    extends SignupActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder and injectExtras_ both use these keys, so they must match; SignupActivity also
     * puts "accessToken" into the confirmation intent.
     */
    public static final String ACCESS_TOKEN_EXTRA = "accessToken";
    public static final String IS_DEEPLINK_EXTRA = "isDeeplink";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed while init_ registers this activity and the parent onCreate
        // runs, and the previous one is put back afterwards so later registrations are not routed
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout calls notifyViewChanged, which calls onViewChanged. As a result,
        // views are bound and afterViews runs before onCreate returns.
        setContentView(R.layout.activity_signup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Every injected field and every extra is set before baseAfterInject and socialAfterInject
     * run, so those hooks can rely on them.
     */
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
        // Fullscreen is requested before any content is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
        socialAfterInject();
    }

    /**
     * Each overload notifies, so the views are bound again whenever the content is replaced.
     */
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * A view missing from the layout leaves its field null and simply gets no listener. The fake
     * button starts the social login, finish goes to category selection, and the signup button
     * goes to confirmation.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        fbButton = hasViews.internalFindViewById(R.id.fb_button);
        editEmail = hasViews.internalFindViewById(R.id.edit_email);
        editName = hasViews.internalFindViewById(R.id.edit_name);
        subtitle = hasViews.internalFindViewById(R.id.subtitle);
        signupButton = hasViews.internalFindViewById(R.id.signup_button);
        rootLayout = hasViews.internalFindViewById(R.id.root_layout);
        View view_fake = hasViews.internalFindViewById(R.id.fake_button);
        View view_finish = hasViews.internalFindViewById(R.id.finish);
        if (view_fake!= null) {
            view_fake.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    doSocialLogin();
                }

            }
            );
        }
        if (view_finish!= null) {
            view_finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goToCategories();
                }

            }
            );
        }
        if (signupButton!= null) {
            signupButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goToConfirmation();
                }

            }
            );
        }
        if (editEmail!= null) {
            editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    focusChangedOnEditEmail(((EditText) view), hasFocus);
                }

            }
            );
            // Returning true consumes the action. afterViews later replaces this listener on the
            // email field.
            editEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    onEditorActionsOnSomeTextViews(textView, actionId);
                    return true;
                }

            }
            );
        }
        if (editName!= null) {
            editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    focusChangedOnEditName(((EditText) view), hasFocus);
                }

            }
            );
            editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    onEditorActionsOnSomeTextViews(textView, actionId);
                    return true;
                }

            }
            );
        }
        // The base and social setup run before this screen's own afterViews.
        baseAfterViews();
        socialAfterViews();
        afterViews();
    }

    /**
     * Only keys that are present overwrite the fields, so a missing extra keeps the current value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(ACCESS_TOKEN_EXTRA)) {
                accessToken = extras_.getParcelable(ACCESS_TOKEN_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras when a new intent is set. It does not run afterViews again, so a newly
     * delivered token is not loaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds and starts an intent for this screen; when it is built from a fragment, results
     * return to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignupActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent.
            super(fragment.getActivity(), SignupActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Without a fragment or an Activity context, the screen is started with no result, and the
         * request code is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public IntentBuilder_ accessToken(AccessToken accessToken) {
            return super.extra(ACCESS_TOKEN_EXTRA, accessToken);
        }

    }

}
