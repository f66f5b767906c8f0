/*
 * Subclass of FAQDetailsActivity that assigns its services, binds the web view and title, wires
 * the account icon, and reads the faqItem and isDeeplink extras at run time; it also offers a
 * builder that writes those extras. onCreate runs init_, which also reads the extras, before the
 * parent's onCreate. setContentView then inflates the layout, and through the notifier it triggers
 * onViewChanged. That binds the views and then calls afterViews, which reads faqItem, so the extra
 * must already be present.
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
import com.melsavel.zedcomics.model.FaqItem;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;
import com.melsavel.zedcomics.view.FAQWebview;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FAQDetailsActivity_ extends FAQDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that init_ registers this activity on; each setContentView overload fires it to
     * rerun the view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Keys the builder writes and injectExtras_ reads; they must match on both sides.
     */
    public static final String IS_DEEPLINK_EXTRA = "isDeeplink";
    public static final String FAQ_ITEM_EXTRA = "faqItem";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current for the registration in init_, saving the previous one to
        // restore after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so faqItem is already read from the extras when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged, and through it afterViews, which uses faqItem.
        setContentView(R.layout.activity_faq_details);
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent inflates the layout, so webview and title can be found.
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

    public static FAQDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new FAQDetailsActivity_.IntentBuilder_(context);
    }

    public static FAQDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FAQDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        accountIcon = ((ImageView) hasViews.internalFindViewById(R.id.account_icon));
        editToolbar = hasViews.internalFindViewById(R.id.edit_toolbar);
        closeToolbar = hasViews.internalFindViewById(R.id.close_toolbar);
        emptyToolbar = hasViews.internalFindViewById(R.id.empty_toolbar);
        miniEmptyToolbar = hasViews.internalFindViewById(R.id.mini_empty_toolbar);
        // Each lookup is null when the layout lacks that id; afterViews dereferences webview and
        // title, so this layout must have both.
        webview = ((FAQWebview) hasViews.internalFindViewById(R.id.webview));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        {
            View view = hasViews.internalFindViewById(R.id.account_icon);
            // The handler is attached only if an account icon exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener(){


                    @Override
                    public void onClick(View view) {
                        FAQDetailsActivity_.this.showProfile();
                    }

                }
                );
            }
        }
        // The base hook runs before afterViews, so base view setup is done before the answer
        // loads.
        baseAfterViews();
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked separately, so a missing key leaves that field unchanged.
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(FAQ_ITEM_EXTRA)) {
                // Read back with getSerializable, matching how the builder's faqItem setter stores
                // it.
                faqItem = ((FaqItem) extras_.getSerializable(FAQ_ITEM_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereading extras lets a replacement intent change the shown entry's field and
        // isDeeplink.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FAQDetailsActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FAQDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), FAQDetailsActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to the fragment. An Activity context receives it
            // with the stored options, and any other context just starts the screen, ignoring
            // requestCode.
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

        public FAQDetailsActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            // Stores the flag under IS_DEEPLINK_EXTRA and returns the builder for chaining.
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public FAQDetailsActivity_.IntentBuilder_ faqItem(FaqItem faqItem) {
            // Stores the entry under FAQ_ITEM_EXTRA; the detail screen depends on this extra being
            // set before start.
            return super.extra(FAQ_ITEM_EXTRA, faqItem);
        }

    }

}
