/*
 * Launchable subclass of the country screen. It assigns the parent's dependencies, injects the
 * isDeeplink extra, inflates activity_select_country and binds the views. onCreate installs its
 * own OnViewChangedNotifier only while init_ and super.onCreate run, so
 * registerOnViewChangedListener in init_ attaches this activity to that notifier. setContentView
 * then notifies it, which drives onViewChanged to look up the views, wire the back click, and call
 * baseAfterViews and then afterViews. The static intent methods return an IntentBuilder_ for
 * starting this class from a Context or a Fragment.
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
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCountryActivity_
    extends SelectCountryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key that injectExtras_ reads and IntentBuilder_.isDeeplink writes.
     */
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so listeners registered during
        // init_ go only to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the dependencies are assigned, so the countries request in
        // afterViews finds userController and analytics ready.
        setContentView(R.layout.activity_select_country);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listener look up views in this activity's content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read from a boolean resource, so the value follows the resource qualifiers that match
        // the device.
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        application = ZedComicsApplication_.getInstance();
        userController = UserController_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        // Fullscreen is requested before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are injected before baseAfterInject, so that hook already sees isDeeplink.
        injectExtras_();
        baseAfterInject();
    }

    /**
     * Every setContentView overload notifies after setting the content, so replacing the content
     * view runs onViewChanged again, including afterViews.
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

    public static SelectCountryActivity_.IntentBuilder_ intent(Context context) {
        return new SelectCountryActivity_.IntentBuilder_(context);
    }

    public static SelectCountryActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectCountryActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout leaves its field null. The click listener below is
        // attached only when the back view exists.
        countriesLayout = hasViews.internalFindViewById(R.id.countriesLayout);
        back_image_view = hasViews.internalFindViewById(R.id.back_image_view);
        flag = hasViews.internalFindViewById(R.id.flag);
        dropDown = hasViews.internalFindViewById(R.id.dropDown);
        country = hasViews.internalFindViewById(R.id.country);
        countriesList = hasViews.internalFindViewById(R.id.countriesList);
        if (back_image_view!= null) {
            back_image_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backImageView();
                }

            });
        }
        // The base hook runs before this class's afterViews, so base setup comes before the
        // countries request.
        baseAfterViews();
        afterViews();
    }

    private void injectExtras_() {
        // With no extras, or with no isDeeplink key, isDeeplink keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
        }
    }

    /**
     * Injecting again here makes isDeeplink follow a replacement intent.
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
         * Set only by the Fragment constructor, so the result is delivered to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectCountryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectCountryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is tried first, then an Activity context using the stored launch options.
            // A plain Context cannot receive a result, so it just starts the activity and
            // requestCode is unused.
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

        /**
         * Stores the flag under IS_DEEPLINK_EXTRA and returns this builder for chaining.
         */
        public SelectCountryActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

    }

}
