/*
 * Fills ManageAccountActivity's fields from the launching intent and binds its views. onCreate
 * makes this instance's notifier current while init_ registers the activity with it, sets the
 * dependencies and the fullscreen flag, reads the extras, and runs baseAfterInject and then
 * afterInject. It then restores the previous notifier and inflates activity_manage_account. The
 * setContentView overrides trigger onViewChanged, which binds the toolbar and subscription views,
 * attaches two click handlers, and runs baseAfterViews and then afterViews. IntentBuilder_ writes
 * the same extra keys that injectExtras_ reads, so callers set the title, price, period, type,
 * renewal date and isVivo through it.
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

public final class ManageAccountActivity_  extends ManageAccountActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder methods and injectExtras_; changing a key on only one
     * side would leave the matching field unset.
     */
    public static final String IS_DEEPLINK_EXTRA = "isDeeplink";
    public static final String TITLE_EXTRA = "title";
    public static final String ITEM_PRICE_EXTRA = "itemPrice";
    public static final String PERIOD_EXTRA = "period";
    public static final String TYPE_EXTRA = "type";
    public static final String RENEWAL_DATE_EXTRA = "renewalDate";
    public static final String IS_VIVO_EXTRA = "isVivo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before init_ so that the registration inside it goes to this instance's
        // notifier; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflation comes last, so afterViews already sees the injected type, price and renewal
        // date.
        setContentView(R.layout.activity_manage_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This cast is unchecked because of generic erasure, so a wrong target type only fails at
        // the caller's assignment, with a ClassCastException.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Need to initialise superclass dependencies
        this.prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        application = ZedComicsApplication_.getInstance();
        userController = UserController_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        // Set before the layout is inflated, so the screen starts in fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before afterInject and before any view binding, so every later step sees
        // the launch values.
        injectExtras_();
        baseAfterInject();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super ensures that onViewChanged finds views in the new hierarchy.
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

    public static ManageAccountActivity_.IntentBuilder_ intent(Context context) {
        return new ManageAccountActivity_.IntentBuilder_(context);
    }

    public static ManageAccountActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ManageAccountActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar fields come from the superclasses, so binding them here supplies the views
        // that toolbar handling relies on.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        accountIcon = ((ImageView) hasViews.internalFindViewById(R.id.account_icon));
        editToolbar = hasViews.internalFindViewById(R.id.edit_toolbar);
        closeToolbar = hasViews.internalFindViewById(R.id.close_toolbar);
        emptyToolbar = hasViews.internalFindViewById(R.id.empty_toolbar);
        miniEmptyToolbar = hasViews.internalFindViewById(R.id.mini_empty_toolbar);
        // afterViews and its helpers need warning, the other warning views, price, tvRenewalDate
        // and statusLabel to be bound here.
        warning = hasViews.internalFindViewById(R.id.warning);
        warningSite = hasViews.internalFindViewById(R.id.warning_site);
        warningIos = hasViews.internalFindViewById(R.id.warning_ios);
        warningPreferences = hasViews.internalFindViewById(R.id.warning_preferences);
        warningAndroid = hasViews.internalFindViewById(R.id.warning_android);
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        tvRenewalDate = ((TextView) hasViews.internalFindViewById(R.id.tv_renewal_date));
        statusLabel = ((TextView) hasViews.internalFindViewById(R.id.status_label));
        // Guarded, because a null lookup means the layout has no such view.
        if (accountIcon != null) {
            accountIcon.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    ManageAccountActivity_.this.showProfile();
                }

            });
        }
        if (warningSite != null) {
            warningSite.setOnClickListener(new View.OnClickListener()         {

                @Override
                public void onClick(View view) {
                    ManageAccountActivity_.this.goToSite();
                }

            });
        }
        // baseAfterViews runs first, and afterViews then applies the subscription-specific
        // visibility on top of it.
        baseAfterViews();
        afterViews();
    }

    /**
     * A missing key leaves its field as it was. For example, an intent built with only type("ios")
     * leaves itemPrice null, and afterViews takes the showIOS branch.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(ITEM_PRICE_EXTRA)) {
                itemPrice = extras_.getString(ITEM_PRICE_EXTRA);
            }
            // period is only used on the Android branch when a price is present, where
            // getTextByDuration turns it into a suffix.
            if (extras_.containsKey(PERIOD_EXTRA)) {
                period = extras_.getString(PERIOD_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(RENEWAL_DATE_EXTRA)) {
                renewalDate = extras_.getString(RENEWAL_DATE_EXTRA);
            }
            if (extras_.containsKey(IS_VIVO_EXTRA)) {
                isVivo = extras_.getBoolean(IS_VIVO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ManageAccountActivity_.IntentBuilder_> {

        /**
         * Null when the builder was made from a Context, which sends startForResult down the
         * context path.
         */
        private Fragment fragment_;


        public IntentBuilder_(Context context) {
            super(context, ManageAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ManageAccountActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to the fragment, an Activity context returns it
            // to that activity, and any other context cannot get one.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // From a non-Activity context, requestCode and lastOptions are ignored and no
                    // result comes back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ManageAccountActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public ManageAccountActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public ManageAccountActivity_.IntentBuilder_ itemPrice(String itemPrice) {
            return super.extra(ITEM_PRICE_EXTRA, itemPrice);
        }

        public ManageAccountActivity_.IntentBuilder_ period(String period) {
            return super.extra(PERIOD_EXTRA, period);
        }

        @Override
        public ManageAccountActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public ManageAccountActivity_.IntentBuilder_ renewalDate(String renewalDate) {
            return super.extra(RENEWAL_DATE_EXTRA, renewalDate);
        }

        /**
         * Stored as a boolean extra; if it is left unset, the field keeps its default of false.
         */
        public ManageAccountActivity_.IntentBuilder_ isVivo(boolean isVivo) {
            return super.extra(IS_VIVO_EXTRA, isVivo);
        }

    }

}
