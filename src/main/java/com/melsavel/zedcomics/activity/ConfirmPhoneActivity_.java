/*
 * Wires ConfirmPhoneActivity to its layout and dependencies through AndroidAnnotations. onCreate
 * installs this activity's OnViewChangedNotifier. init_ then fills the inherited fields and intent
 * extras, super.onCreate runs, and the layout is set. Its setContentView override fires
 * onViewChanged, which binds the views, attaches click handlers to whichever of the five buttons
 * exist in the layout, and then calls baseAfterViews. The static intent() factories return
 * IntentBuilder_, which writes the isDeeplink and userRequest extras under the same key constants
 * that injectExtras_ reads back.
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
import com.melsavel.zedcomics.rest.request.CreateUserRequest;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmPhoneActivity_
    extends ConfirmPhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters that write them and injectExtras_ that reads
     * them, so sender and receiver cannot drift apart.
     */
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    public final static String USER_REQUEST_EXTRA = "userRequest";
    /**
     * Collects the listeners registered while it is installed as the current notifier, and tells
     * them each time a setContentView variant runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier before init_ so that
        // registerOnViewChangedListener(this) lands here; the returned notifier is kept so it can
        // be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate still runs with this notifier installed, so anything registered during it
        // is notified along with this activity.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so registrations made after this onCreate do not attach
        // to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last makes onViewChanged run after init_ and super.onCreate, so
        // injected fields and extras are ready when views are bound.
        setContentView(R.layout.activity_confirm_phone);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Gives onViewChanged its view lookup through the HasViews interface.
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
        // The fullscreen flag is set on the window before any layout is applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before baseAfterInject so that hook already sees isDeeplink and
        // userRequest.
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so replacing the layout binds views and handlers
        // again and calls baseAfterViews again.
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

    public static ConfirmPhoneActivity_ .IntentBuilder_ intent(Context context) {
        return new ConfirmPhoneActivity_ .IntentBuilder_(context);
    }

    public static ConfirmPhoneActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ConfirmPhoneActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout leaves its field null.
        firstContainer = hasViews.internalFindViewById(R.id.first_container);
        secondContainer = hasViews.internalFindViewById(R.id.second_container);
        thirdContainer = hasViews.internalFindViewById(R.id.third_container);
        topItem = hasViews.internalFindViewById(R.id.top_item);
        editPhone = hasViews.internalFindViewById(R.id.edit_phone);
        editToken = hasViews.internalFindViewById(R.id.edit_token);
        ccp = hasViews.internalFindViewById(R.id.ccp);
        View view_add_cellphone = hasViews.internalFindViewById(R.id.confirm_phone_button);
        View view_add_token = hasViews.internalFindViewById(R.id.confirm_token_button);
        View view_select_categories = hasViews.internalFindViewById(R.id.finish);
        View view_dont_receive_pin = hasViews.internalFindViewById(R.id.dont_receive_pin);
        View view_back = hasViews.internalFindViewById(R.id.back);

        // A click handler is attached only when the button exists, so a layout without one of
        // these ids just gets no handler for it.
        if (view_add_cellphone!= null) {
            view_add_cellphone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPhoneActivity_.this.confirmPhone();
                }

            });
        }

        if (view_add_token!= null) {
            view_add_token.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPhoneActivity_.this.confirmToken();
                }

            });
        }

        if (view_select_categories!= null) {
            view_select_categories.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPhoneActivity_.this.selectCategory();
                }

            });
        }

        if (view_dont_receive_pin != null) {
            view_dont_receive_pin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPhoneActivity_.this.dontReceivePin();
                }

            });
        }

        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPhoneActivity_.this.back();
                }

            });
        }
        // Runs once every view field and click handler is in place.
        baseAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, isDeeplink and userRequest keep their current values.
        if (extras_ != null) {
            // Only keys that are present overwrite a field, so a key missing from a new intent
            // leaves the earlier value in place.
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(USER_REQUEST_EXTRA)) {
                // The value stored under this key must be a CreateUserRequest, as written by
                // IntentBuilder_.userRequest, or the cast fails.
                userRequest = ((CreateUserRequest) extras_.getSerializable(USER_REQUEST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so the fields follow the replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmPhoneActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmPhoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from the fragment, so the fragment must be attached to an activity
            // when the builder is created.
            super(fragment.getActivity(), ConfirmPhoneActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder sends the result to the fragment; an Activity context receives it
            // with lastOptions. Any other context starts the activity without a result, so
            // requestCode goes unused there.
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

        public ConfirmPhoneActivity_ .IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public ConfirmPhoneActivity_ .IntentBuilder_ userRequest(CreateUserRequest userRequest) {
            return super.extra(USER_REQUEST_EXTRA, userRequest);
        }

    }

}
