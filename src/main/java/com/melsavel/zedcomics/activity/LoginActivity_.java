/*
 * Prepares the login screen in two phases: before the layout exists, it sets preferences,
 * controllers, the fullscreen flag and the isDeeplink extra; once the layout is inflated, it binds
 * views and click handlers. onCreate makes this instance's notifier current while init_ registers
 * the activity with it, then restores the previous notifier and inflates activity_login. The
 * setContentView overrides call onViewChanged, which looks up every view, routes clicks to
 * LoginActivity methods, and then runs baseAfterViews and afterViews. IntentBuilder_ writes the
 * same isDeeplink key that injectExtras_ reads and starts the activity from a Context or a
 * Fragment.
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

public final class LoginActivity_  extends LoginActivity implements HasViews, OnViewChangedListener {

    public static final String IS_DEEPLINK_EXTRA = "isDeeplink";
    /**
     * Each instance has its own notifier, and every setContentView overload fires it, so each
     * layout change binds the views again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, because the registration inside init_ attaches this
        // activity to whichever notifier is current; restoring afterwards keeps other listeners
        // off this instance's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that prefs, the controllers, isTablet and isDeeplink are
        // already set when the superclass onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflation comes last, after all fields are set, so the afterViews reached through
        // onViewChanged sees the injected values.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The return type is inferred from the caller, so the result can be assigned straight to a
        // typed field without a cast.
        return findViewById(id);
    }

    /**
     * The order matters: dependencies first, then the window flag, then extras, and
     * baseAfterInject last so it sees all injected values.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Need to initialise superclass dependencies
        this.prefs = new Prefs_(this);
        this.prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read from a resource boolean, so the value can differ by device configuration
        // qualifiers.
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        application = ZedComicsApplication_.getInstance();
        userController = UserController_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        loginController = LoginController_.getInstance_(this);
        // Set before setContentView inflates the layout, so the screen is fullscreen from its
        // first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the new hierarchy is in place when onViewChanged calls
        // findViewById.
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

    /**
     * Example: LoginActivity_.intent(this).isDeeplink(true).startForResult(1) launches the screen
     * with isDeeplink set to true.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the current layout lacks that id, which is why each listener
        // below is guarded.
        containerGatheringInfo = hasViews.internalFindViewById(R.id.container_gathering_info);
        containerLogin = hasViews.internalFindViewById(R.id.container_login);
        containerNumber = hasViews.internalFindViewById(R.id.container_number);
        selectCountry = hasViews.internalFindViewById(R.id.selectCountry);
        number = hasViews.internalFindViewById(R.id.number);
        visitAccess = hasViews.internalFindViewById(R.id.visit_access);
        termsPrivacy = hasViews.internalFindViewById(R.id.terms_privacy);
        phone = hasViews.internalFindViewById(R.id.phone);
        country = hasViews.internalFindViewById(R.id.country);
        createAccountButton = hasViews.internalFindViewById(R.id.create_account_button);
        signinWithPartnerButton = hasViews.internalFindViewById(R.id.signin_with_partner_button);
        createAccountDescription = hasViews.internalFindViewById(R.id.create_account_description);
        signinWithPartnerDescription = hasViews.internalFindViewById(R.id.signin_with_partner_description);
        closeButton = hasViews.internalFindViewById(R.id.close_button);
        flag = hasViews.internalFindViewById(R.id.flag);
        countryDropDown = hasViews.internalFindViewById(R.id.countryDropDown);
        // This view is needed only to attach its listener, so it is kept in a local instead of a
        // field.
        View view_sign_in_as_another_user = hasViews.internalFindViewById(R.id.sign_in_other_number);
        // Each click handler just forwards to the matching LoginActivity method, so the behaviour
        // lives in the superclass.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.clickClose();
                }

            });
        }
        if (visitAccess != null) {
            visitAccess.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.visitAccess();
                }

            });
        }
        if (createAccountButton != null) {
            createAccountButton.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.loginWithPhone();
                }

            });
        }
        if (signinWithPartnerButton != null) {
            signinWithPartnerButton.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.signinWithPartner();
                }

            });
        }
        if (view_sign_in_as_another_user != null) {
            view_sign_in_as_another_user.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.signInAnotherNumber();
                }

            });
        }
        if (selectCountry != null) {
            selectCountry.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.selectCountryAction();
                }

            });
        }
        // baseAfterViews runs before afterViews, so shared base setup is done before the
        // login-specific setup.
        baseAfterViews();
        afterViews();
    }

    private void injectExtras_() {
        // If there are no extras, or the key is absent, isDeeplink keeps its current value and is
        // not reset to false.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        /**
         * Null when the builder was made from a Context; this decides which start path
         * startForResult takes.
         */
        private Fragment fragment_;


        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment, an Activity context delivers
            // it to that activity, and any other context cannot receive one.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // From a non-Activity context, both requestCode and lastOptions are dropped
                    // and no result comes back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public LoginActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            // extra returns this builder, so calls can be chained.
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

    }

}
