/*
 * Wraps the SMS login screen with dependency setup, extra reading and view binding, and adds a
 * builder for its intents. onCreate fills the collaborators, including loginController, and the
 * "active" and "isDeeplink" extras before the superclass runs. It then sets the layout, whose
 * notification triggers onViewChanged. That method binds the phone field, country picker and
 * button, routes the button to clickSendCode and the back image to backImageView, and then runs
 * the afterViews hooks, where the country request starts. Extras are read again when setIntent
 * receives a new intent.
 */
package com.melsavel.zedcomics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class SMSLoginActivity_
    extends SMSLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the flag that turns off sending codes; the builder's active(false) makes
     * clickSendCode do nothing.
     */
    public final static String ACTIVE_EXTRA = "active";
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so that init_ registers this activity with its own
        // notifier, then restored after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so every view field is bound before afterViews
        // starts the countries request.
        setContentView(R.layout.activity_sms_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Unlike the reader wrapper, this setup calls only baseAfterInject after reading extras.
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
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation so the lookups in onViewChanged find the layout's views.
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

    public static SMSLoginActivity_.IntentBuilder_ intent(Context context) {
        return new SMSLoginActivity_.IntentBuilder_(context);
    }

    public static SMSLoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SMSLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        signinWithSmsError = hasViews.internalFindViewById(R.id.signin_with_sms_error);
        editTextPhone = hasViews.internalFindViewById(R.id.editTextPhone);
        partnerImageView = hasViews.internalFindViewById(R.id.partner_image_view);
        loginFields = hasViews.internalFindViewById(R.id.login_fields);
        // afterViews uses countryCode, editTextPhone and sendCodeButton without null checks, so
        // the layout has to contain these ids.
        countryCode = hasViews.internalFindViewById(R.id.country_code);
        sendCodeButton = hasViews.internalFindViewById(R.id.send_code_button);
        View view_back_image_view = hasViews.internalFindViewById(R.id.back_image_view);
        // The send handler is attached only if the button exists in the layout.
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SMSLoginActivity_.this.clickSendCode();
                }

            }
            );
        }
        if (view_back_image_view!= null) {
            view_back_image_view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SMSLoginActivity_.this.backImageView();
                }

            }
            );
        }
        // Runs after all bindings, so afterViews can register the phone field with the country
        // picker.
        baseAfterViews();
        afterViews();
    }

    /**
     * A flag changes only when its key is present; without an "active" extra, active keeps its
     * default of true.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(ACTIVE_EXTRA)) {
                active = extras_.getBoolean(ACTIVE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads both flags so they follow the replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SMSLoginActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SMSLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SMSLoginActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself, an activity gets it through ActivityCompat, and
            // any other context just starts the screen with no result.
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

        public SMSLoginActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        /**
         * Chained setter; passing false blocks sending codes on the opened screen.
         */
        public SMSLoginActivity_.IntentBuilder_ active(boolean active) {
            return super.extra(ACTIVE_EXTRA, active);
        }

    }

}
