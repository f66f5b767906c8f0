/*
 * Subclass that wires PartnerLoginActivity into its runtime lifecycle and gives other screens a
 * builder for launching it. onCreate injects dependencies and intent extras before setting the
 * layout. setContentView then fires onViewChanged, which binds views, attaches click handlers and
 * finally runs afterViews. Extras are therefore always read before afterViews uses the partner,
 * and launches must supply the partner extra. The nested builder puts the same extra keys into the
 * launching intent.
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
import com.melsavel.zedcomics.model.Partner;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnerLoginActivity_
    extends PartnerLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by injectExtras_ and IntentBuilder_; renaming one side alone would silently drop
     * that extra.
     */
    public final static String ACTIVE_EXTRA = "active";
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    public final static String PARTNER_EXTRA = "partner";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier swap around init_ and super.onCreate registers this activity on its own
     * notifier, and then restores the previous one. setContentView comes last, so the views are
     * bound only after extras and controllers are ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_partner_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills base-class dependencies and the login controller, forces fullscreen, and reads extras.
     * baseAfterInject then runs with all of them in place.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
    }

    /**
     * Every setContentView overload notifies after inflating, so onViewChanged runs whichever form
     * is used.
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

    public static PartnerLoginActivity_.IntentBuilder_ intent(Context context) {
        return new PartnerLoginActivity_.IntentBuilder_(context);
    }

    public static PartnerLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PartnerLoginActivity_.IntentBuilder_(fragment);
    }

    /**
     * Looks up each view by id; missing clickable views simply get no listener. baseAfterViews
     * runs before afterViews, so base setup is done before the partner form is built.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        signinWithPartnerError = hasViews.internalFindViewById(R.id.signin_with_partner_error);
        partnerTextView = hasViews.internalFindViewById(R.id.partner_text_view);
        username = hasViews.internalFindViewById(R.id.username);
        password = hasViews.internalFindViewById(R.id.password);
        partnerImageView = hasViews.internalFindViewById(R.id.partner_image_view);
        loginFields = hasViews.internalFindViewById(R.id.login_fields);
        signinWithPartnerButton = hasViews.internalFindViewById(R.id.signin_with_partner_button);
        View view_finish = hasViews.internalFindViewById(R.id.finish);
        View view_backImageView = hasViews.internalFindViewById(R.id.back_image_view);
        if (signinWithPartnerButton!= null) {
            signinWithPartnerButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PartnerLoginActivity_.this.clickSigninWithPartner();
                }

            });
        }
        if (view_finish!= null) {
            view_finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PartnerLoginActivity_.this.selectCategory();
                }

            });
        }
        if (view_backImageView!= null) {
            view_backImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PartnerLoginActivity_.this.backImageView();
                }

            });
        }
        baseAfterViews();
        afterViews();
    }

    /**
     * Fields keep their defaults when the bundle is null or a key is absent; for example, active
     * stays true unless the launcher passes it.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(ACTIVE_EXTRA)) {
                active = extras_.getBoolean(ACTIVE_EXTRA);
            }
            if (extras_.containsKey(PARTNER_EXTRA)) {
                partner = ((Partner)(extras_.getSerializable(PARTNER_EXTRA)));
            }
        }
    }

    /**
     * Re-reads extras for a new intent, but does not rebuild the form that afterViews already
     * generated.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PartnerLoginActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PartnerLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PartnerLoginActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Routes the result to the fragment when the builder was made from one; a non-activity
         * context can only start the screen without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PartnerLoginActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public PartnerLoginActivity_.IntentBuilder_ active(boolean active) {
            return super.extra(ACTIVE_EXTRA, active);
        }

        public PartnerLoginActivity_.IntentBuilder_ partner(Partner partner) {
            return super.extra(PARTNER_EXTRA, partner);
        }

    }

}
