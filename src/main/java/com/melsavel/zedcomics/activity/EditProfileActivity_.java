/*
 * Subclass of EditProfileActivity that fills its service fields, binds its views, wires its click
 * handlers and reads its intent extras at run time, and offers a builder for starting it. onCreate
 * runs init_ before the parent's onCreate, so services and the isDeeplink flag are in place first.
 * setContentView then inflates the layout, and the notifier calls onViewChanged, which binds
 * views, attaches the account icon and save button handlers, and only after that calls
 * baseAfterViews and afterViews. The isDeeplink flag goes into the intent through
 * IntentBuilder_.isDeeplink and comes back through injectExtras_, which setIntent also reruns.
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
import android.widget.EditText;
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

public final class EditProfileActivity_ extends EditProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that init_ registers this activity on; every setContentView overload
     * fires it, so onViewChanged runs after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Key shared by the builder's isDeeplink setter and injectExtras_, so both sides must use this
     * same string.
     */
    public static final String IS_DEEPLINK_EXTRA = "isDeeplink";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current for the static registration call in init_ and keeps the
        // previous one so it can be put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent's onCreate already finds prefs, controllers,
        // isTablet and isDeeplink assigned.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so views are bound only after the parent's onCreate
        // has finished.
        setContentView(R.layout.activity_edit_profile);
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
        // The fullscreen window flag is set before any content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before baseAfterInject so that hook can already use isDeeplink.
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the layout, so the lookups in onViewChanged
        // find the new views.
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

    public static EditProfileActivity_.IntentBuilder_ intent(Context context) {
        return new EditProfileActivity_.IntentBuilder_(context);
    }

    public static EditProfileActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EditProfileActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // A lookup returns null when the current layout has no view with that id, and the field is
        // then left null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        accountIcon = ((ImageView) hasViews.internalFindViewById(R.id.account_icon));
        editToolbar = hasViews.internalFindViewById(R.id.edit_toolbar);
        closeToolbar = hasViews.internalFindViewById(R.id.close_toolbar);
        emptyToolbar = hasViews.internalFindViewById(R.id.empty_toolbar);
        miniEmptyToolbar = hasViews.internalFindViewById(R.id.mini_empty_toolbar);
        saveAccountButton = ((TextView) hasViews.internalFindViewById(R.id.save_account_button));
        editName = ((EditText) hasViews.internalFindViewById(R.id.edit_name));
        editEmail = ((EditText) hasViews.internalFindViewById(R.id.edit_email));
        {
            View view = hasViews.internalFindViewById(R.id.account_icon);
            // The handler is attached only when the view exists, so a layout without the account
            // icon just skips this wiring.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener(){


                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.showProfile();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.save_account_button);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener(){


                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.clickSaveAccount();
                    }

                }
                );
            }
        }
        // The base class's view hook runs before this screen's afterViews, so afterViews sees
        // whatever the base has set up.
        baseAfterViews();
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing bundle or key leaves isDeeplink at its current value instead of resetting it
        // to false.
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereading extras here makes a replacement intent update isDeeplink.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditProfileActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), EditProfileActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result back to that fragment. Otherwise an Activity
            // context gets the result using the stored options, and any other context just starts
            // the screen, dropping requestCode, so no result returns.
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

        public EditProfileActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            // Stores the flag under IS_DEEPLINK_EXTRA and returns this builder for chaining.
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

    }

}
