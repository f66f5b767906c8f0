/*
 * Wires EditPhoneActivity to its layout and dependencies through AndroidAnnotations. onCreate
 * installs this activity's OnViewChangedNotifier while init_ fills the inherited fields, sets
 * fullscreen and reads the isDeeplink extra. It then restores the previous notifier and sets
 * activity_edit_phone. That setContentView call fires onViewChanged, which binds the toolbar views
 * and the phone field, attaches the account-icon and change-number handlers, and then calls
 * baseAfterViews followed by afterViews. IntentBuilder_ writes the extra under the same key that
 * injectExtras_ reads.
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

public final class EditPhoneActivity_
    extends EditPhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key written by IntentBuilder_.isDeeplink and read by injectExtras_.
     */
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ only reaches this activity's notifier because it is installed
        // first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before the layout is set, so later registrations are not tied to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which therefore runs after init_ and super.onCreate.
        setContentView(R.layout.activity_edit_phone);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        prefs = new Prefs_(this);
        // Registers into onViewChangedNotifier_, which is the current notifier at this point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        application = ZedComicsApplication_.getInstance();
        userController = UserController_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are injected before baseAfterInject so that hook sees isDeeplink.
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-runs onViewChanged, which binds views again and calls
        // baseAfterViews and afterViews again.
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

    public static EditPhoneActivity_ .IntentBuilder_ intent(Context context) {
        return new EditPhoneActivity_ .IntentBuilder_(context);
    }

    public static EditPhoneActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new EditPhoneActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids absent from the layout leave their fields null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbarTitle = hasViews.internalFindViewById(R.id.toolbar_title);
        accountIcon = hasViews.internalFindViewById(R.id.account_icon);
        editToolbar = hasViews.internalFindViewById(R.id.edit_toolbar);
        closeToolbar = hasViews.internalFindViewById(R.id.close_toolbar);
        emptyToolbar = hasViews.internalFindViewById(R.id.empty_toolbar);
        miniEmptyToolbar = hasViews.internalFindViewById(R.id.mini_empty_toolbar);
        phone = hasViews.internalFindViewById(R.id.phone);
        View view_button_change_number = hasViews.internalFindViewById(R.id.button_change_number);
        // Each handler is attached only when its view exists in the layout.
        if (accountIcon!= null) {
            accountIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EditPhoneActivity_.this.showProfile();
                }

            });
        }
        if (view_button_change_number!= null) {
            view_button_change_number.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EditPhoneActivity_.this.clickChangeNumber();
                }

            });
        }
        baseAfterViews();
        // afterViews runs after phone is bound above, since it writes the formatted number into
        // it.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras, isDeeplink keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again; if it lacks the key, the earlier value stays.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditPhoneActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EditPhoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity becomes the builder's context.
            super(fragment.getActivity(), EditPhoneActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment builders deliver the result to the fragment, and an Activity context gets
            // it through ActivityCompat with lastOptions. Any other context starts the activity
            // without a result.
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

        public EditPhoneActivity_ .IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

    }

}
