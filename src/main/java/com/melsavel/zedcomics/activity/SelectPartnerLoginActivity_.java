/*
 * Launchable subclass of the partner screen. It assigns the parent's controllers and helpers,
 * injects the isDeeplink extra, inflates activity_select_partner_login and binds the views.
 * onCreate swaps in its own OnViewChangedNotifier around init_ and super.onCreate, so this
 * activity registers as that notifier's listener. Each setContentView then triggers onViewChanged,
 * which looks up the views, attaches click listeners that call the parent's click methods, and
 * runs baseAfterViews followed by afterViews. IntentBuilder_ builds launch intents from a Context
 * or a Fragment and carries the isDeeplink flag.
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

public final class SelectPartnerLoginActivity_
    extends SelectPartnerLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key that injectExtras_ reads and IntentBuilder_.isDeeplink writes.
     */
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    /**
     * Notifier owned by this activity; notifyViewChanged on it calls onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is put back after super.onCreate, so the listener registration made in
        // init_ lands only on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set last, once userController and analytics are assigned, because
        // afterViews starts the partner request from inside this call.
        setContentView(R.layout.activity_select_partner_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Resolves IDs against this activity's content view on behalf of the notifier's listener.
        return findViewById(id);
    }

    /**
     * All dependency fields are assigned here, before super.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Taken from a boolean resource, so it follows the resource qualifiers that match the
        // device.
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        application = ZedComicsApplication_.getInstance();
        userController = UserController_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        // Fullscreen is requested before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before baseAfterInject, so that hook already sees isDeeplink.
        injectExtras_();
        baseAfterInject();
    }

    /**
     * Each overload notifies after setting the content, so a new content view re-binds the views
     * and runs afterViews again, which repeats the partner request.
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

    /**
     * Entry point for starting this screen from a Context; chain isDeeplink, then start or
     * startForResult.
     */
    public static SelectPartnerLoginActivity_.IntentBuilder_ intent(Context context) {
        return new SelectPartnerLoginActivity_.IntentBuilder_(context);
    }

    public static SelectPartnerLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectPartnerLoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // IDs absent from the layout leave these fields null.
        partnersLayout = hasViews.internalFindViewById(R.id.partnersLayout);
        back_image_view = hasViews.internalFindViewById(R.id.back_image_view);
        searchPartners = hasViews.internalFindViewById(R.id.searchPartners);
        partnersList = hasViews.internalFindViewById(R.id.partnersList);
        // The partner tiles are needed only to attach listeners, so they stay local Views and are
        // not stored in fields.
        View view_sercomtel_image_view = hasViews.internalFindViewById(R.id.sercomtel_image_view);
        View view_moneto_image_view = hasViews.internalFindViewById(R.id.moneto_image_view);
        View view_lumminy_image_view = hasViews.internalFindViewById(R.id.lumminy_image_view);
        View view_pttpnet_image_view = hasViews.internalFindViewById(R.id.pttpnet_image_view);
        View view_ptazul_image_view = hasViews.internalFindViewById(R.id.ptazul_image_view);
        // Each tile gets a listener only if it is present in the layout; a missing tile is
        // skipped. Each listener calls the matching click method on the parent.
        if (view_sercomtel_image_view!= null) {
            view_sercomtel_image_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickSercomtel();
                }

            });
        }
        if (view_moneto_image_view!= null) {
            view_moneto_image_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickMoneto();
                }

            });
        }
        if (view_lumminy_image_view!= null) {
            view_lumminy_image_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickLumminy();
                }

            });
        }
        if (view_pttpnet_image_view!= null) {
            view_pttpnet_image_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickTPNet();
                }

            });
        }
        if (view_ptazul_image_view!= null) {
            view_ptazul_image_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAzul();
                }

            });
        }
        // The back arrow gets its listener only when the view exists, as with the tiles.
        if (back_image_view!= null) {
            back_image_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backImageView();
                }

            });
        }
        // Base setup runs before the parent's afterViews reads preferences and requests partners.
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

    @Override
    public void setIntent(Intent newIntent) {
        // Injecting again makes isDeeplink follow a replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, so a result for this launch returns to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectPartnerLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), SelectPartnerLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path is tried first, then an Activity context using the stored launch
            // options. A non-Activity context cannot receive results, so it starts the activity
            // and ignores requestCode.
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
        public SelectPartnerLoginActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

    }

}
