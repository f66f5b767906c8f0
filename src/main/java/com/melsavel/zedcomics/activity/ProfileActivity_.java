/*
 * Extends ProfileActivity and fills in its fields, view bindings, click handlers and launch
 * extras. onCreate installs this instance's view-change notifier and runs init_, which loads
 * preferences, shared controllers, the tablet flag and intent extras, then calls baseAfterInject,
 * all before the parent onCreate. Setting the layout fires the notifier, so onViewChanged binds
 * the view fields, attaches click handlers that forward to ProfileActivity methods, and finally
 * calls baseAfterViews. The static intent() builders create launch intents that can carry the
 * isDeeplink extra, which injectExtras_ reads back.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileActivity_ extends ProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.isDeeplink, so the sender and the reader of
     * the flag always agree on it.
     */
    public static final String IS_DEEPLINK_EXTRA = "isDeeplink";
    /**
     * Owned by this instance; each setContentView overload fires it so onViewChanged runs once the
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the old one.
        // The registration inside init_ then lands here, and the restore below leaves other
        // screens' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and isDeeplink are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored; the overridden setContentView fires
        // onViewChanged, which binds every view field.
        setContentView(R.layout.activity_profile);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller asking for the wrong view type gets a ClassCastException where
        // the result is assigned, not here.
        return ((T) findViewById(id));
    }

    /**
     * Fills non-view state only; views do not exist yet, so nothing here may touch a layout field.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        prefs = new Prefs_(this);
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        application = ZedComicsApplication_.getInstance();
        userController = UserController_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        // Fullscreen is requested before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are injected before baseAfterInject so that hook can already read isDeeplink.
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached so onViewChanged can find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen from a Context; chain extras such as isDeeplink, then
     * start.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Fragment variant, so a result started through the builder is delivered back to that
     * fragment.
     */
    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id, which is why every listener below is
        // attached only after a null check.
        warning = ((ViewGroup) hasViews.internalFindViewById(R.id.warning));
        subscriptionItems = ((ViewGroup) hasViews.internalFindViewById(R.id.subscription_items));
        finish = ((TextView) hasViews.internalFindViewById(R.id.finish));
        imageProfile = ((CircleImageView) hasViews.internalFindViewById(R.id.image_profile));
        nameProfile = ((TextView) hasViews.internalFindViewById(R.id.name_profile));
        subscribedTitle = ((TextView) hasViews.internalFindViewById(R.id.subscribed_title));
        headerMyAccount = ((TextView) hasViews.internalFindViewById(R.id.header_my_account));
        childishProfileTextView = ((TextView) hasViews.internalFindViewById(R.id.childish_profile_text_view));
        subscribeContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.subscribe_container));
        subscribedContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.subscribed_container));
        guestContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.guest_container));
        editAccount = ((ViewGroup) hasViews.internalFindViewById(R.id.edit_account));
        editPhone = ((ViewGroup) hasViews.internalFindViewById(R.id.edit_phone));
        // These views are kept only as locals because they are used just for click handling, not
        // stored as fields.
        View view_close_warning = hasViews.internalFindViewById(R.id.close_warning);
        View view_privacy_policy = hasViews.internalFindViewById(R.id.privacy_policy);
        View view_terms_app = hasViews.internalFindViewById(R.id.terms_app);
        View view_link_supercomics = hasViews.internalFindViewById(R.id.link_supercomics);
        View view_email = hasViews.internalFindViewById(R.id.email);
        View view_close_button = hasViews.internalFindViewById(R.id.close_button);
        View view_terms = hasViews.internalFindViewById(R.id.terms);
        View view_policy = hasViews.internalFindViewById(R.id.policy);
        View view_send_email = hasViews.internalFindViewById(R.id.send_email);
        View view_childish_profile = hasViews.internalFindViewById(R.id.childish_profile);
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        View view_subscribe = hasViews.internalFindViewById(R.id.subscribe);
        View view_manage_subscribe = hasViews.internalFindViewById(R.id.manage_subscribe);
        View view_subscribe_subtitle = hasViews.internalFindViewById(R.id.subscribe_subtitle);
        View view_faqs = hasViews.internalFindViewById(R.id.faqs);
        if (finish!= null) {
            finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.signPlan();
                }

            }
            );
        }
        if (view_close_warning!= null) {
            view_close_warning.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.hideWarning();
                }

            }
            );
        }
        if (view_privacy_policy!= null) {
            view_privacy_policy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.goToPrivacyPolicy();
                }

            }
            );
        }
        if (view_terms_app!= null) {
            view_terms_app.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.goToTermsApp();
                }

            }
            );
        }
        if (view_link_supercomics!= null) {
            view_link_supercomics.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.openSite();
                }

            }
            );
        }
        if (view_email!= null) {
            view_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.goToEmail();
                }

            }
            );
        }
        if (view_close_button!= null) {
            view_close_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.closeProfile();
                }

            }
            );
        }
        if (view_terms!= null) {
            view_terms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The terms and policy buttons share showInfo and pass the clicked view, so
                    // showInfo can tell which one was tapped.
                    ProfileActivity_.this.showInfo(view);
                }

            }
            );
        }
        if (view_policy!= null) {
            view_policy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.showInfo(view);
                }

            }
            );
        }
        if (view_send_email!= null) {
            view_send_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.sendEmail();
                }

            }
            );
        }
        if (view_childish_profile!= null) {
            view_childish_profile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.showChildishProfileDialog();
                }

            }
            );
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.logout();
                }

            }
            );
        }
        if (view_subscribe!= null) {
            view_subscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.subscribe();
                }

            }
            );
        }
        if (view_manage_subscribe!= null) {
            view_manage_subscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.manageSubscribe();
                }

            }
            );
        }
        if (view_subscribe_subtitle!= null) {
            view_subscribe_subtitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.clickInSubtitle();
                }

            }
            );
        }
        if (guestContainer!= null) {
            guestContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.doLoginOrSignup();
                }

            }
            );
        }
        if (editAccount!= null) {
            editAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.clickEditAccount();
                }

            }
            );
        }
        if (editPhone!= null) {
            editPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.clickEditPhone();
                }

            }
            );
        }
        if (view_faqs!= null) {
            view_faqs.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.showFaqs();
                }

            }
            );
        }
        // Runs last, after every field is bound and every listener is attached, so the hook can
        // rely on all of them.
        baseAfterViews();
    }

    /**
     * A missing bundle or missing key leaves isDeeplink at its current value instead of resetting
     * it to false.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced, so isDeeplink follows the new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Stays null for the Context constructor; startForResult uses it to choose how to launch.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProfileActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // results return to it.
            super(fragment.getActivity(), ProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: a fragment starts the activity itself; else an Activity context uses
            // ActivityCompat with any stored options; else a plain Context can only startActivity,
            // and the requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the flag under IS_DEEPLINK_EXTRA and returns the builder for chaining.
         */
        public IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

    }

}
