/*
 * Wraps the reader screen with dependency setup, intent-extra reading and view binding, and adds a
 * builder for intents that open it. onCreate fills the injected collaborators and extras before
 * the superclass runs, then sets the layout. Setting the layout makes this activity's own notifier
 * call onViewChanged, which looks up the views, attaches click handlers and then runs the
 * afterViews hooks. The extras are read again whenever setIntent receives a new intent.
 * IntentBuilder_ writes the comicId and isDeeplink extras under the same keys that injectExtras_
 * reads back.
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
import com.melsavel.zedcomics.adapter.PreviewAdapter_;
import com.melsavel.zedcomics.adapter.ReaderAdapter_;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.controller.CatalogController_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReaderActivity_
    extends ReaderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; renaming one side alone would
     * silently leave comicId and isDeeplink at their defaults.
     */
    public final static String COMIC_ID_EXTRA = "comicId";
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    /**
     * Notifier owned by this instance; every setContentView overload fires it so that view lookup
     * happens once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped to this instance's own one while init_ runs, so
        // the registerOnViewChangedListener call inside init_ attaches this activity to its own
        // notifier rather than to whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first so that fields and extras are already filled when the superclass
        // onCreate uses them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the override below then fires
        // onViewChanged for this layout.
        setContentView(R.layout.activity_reader);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the injected fields, then reads extras, then runs baseAfterInject and afterInject, so
     * both hooks see comicId and isDeeplink but no views yet.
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
        adapter = ReaderAdapter_.getInstance_(this);
        resumeAdapter = PreviewAdapter_.getInstance_(this);
        catalogController = CatalogController_.getInstance_(this);
        // Window flags are set here, before any content view is attached.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged after the layout is inflated, so the lookups there can find the
        // views.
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

    public static ReaderActivity_.IntentBuilder_ intent(Context context) {
        return new ReaderActivity_.IntentBuilder_(context);
    }

    public static ReaderActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ReaderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the current layout has no view with that id; the fields
        // are assigned regardless.
        readerPager = hasViews.internalFindViewById(R.id.reader_pager);
        containerResume = hasViews.internalFindViewById(R.id.container_resume);
        topMenu = hasViews.internalFindViewById(R.id.top_menu);
        bottomMenu = hasViews.internalFindViewById(R.id.bottom_menu);
        tutorial = hasViews.internalFindViewById(R.id.tutorial);
        volumeTutorial = hasViews.internalFindViewById(R.id.volume_tutorial);
        pagesIndicator = hasViews.internalFindViewById(R.id.pages_indicator);
        pagesIndicatorDetails = hasViews.internalFindViewById(R.id.pages_indicator_details);
        leftPage = hasViews.internalFindViewById(R.id.left_page);
        rightPage = hasViews.internalFindViewById(R.id.right_page);
        previews = hasViews.internalFindViewById(R.id.previews);
        superZoomImage = hasViews.internalFindViewById(R.id.super_zoom_image);
        View view_back_button = hasViews.internalFindViewById(R.id.back_button);
        View view_fake_menu = hasViews.internalFindViewById(R.id.fake_menu);
        View view_show_resume = hasViews.internalFindViewById(R.id.show_resume);
        View view_close_pages = hasViews.internalFindViewById(R.id.close_pages);
        View view_share_button = hasViews.internalFindViewById(R.id.share_button);
        View view_super_zoom = hasViews.internalFindViewById(R.id.super_zoom);
        // Click handlers are attached only to views that exist, so a layout without one of these
        // ids just skips that handler.
        if (tutorial!= null) {
            tutorial.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReaderActivity_.this.hideTutorial();
                }

            }
            );
        }
        if (view_back_button!= null) {
            view_back_button.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReaderActivity_.this.closeReader();
                }

            }
            );
        }
        if (view_fake_menu!= null) {
            view_fake_menu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReaderActivity_.this.clickInFakeMenu();
                }

            }
            );
        }
        if (view_show_resume!= null) {
            view_show_resume.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReaderActivity_.this.showResumeMini();
                }

            }
            );
        }
        if (view_close_pages!= null) {
            view_close_pages.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReaderActivity_.this.closeResume();
                }

            }
            );
        }
        if (view_share_button!= null) {
            view_share_button.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReaderActivity_.this.share();
                }

            }
            );
        }
        if (view_super_zoom!= null) {
            view_super_zoom.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReaderActivity_.this.superZoom();
                }

            }
            );
        }
        // Both hooks run only after every field and handler above is in place.
        baseAfterViews();
        afterViews();
    }

    /**
     * A flag is overwritten only when its key is present; for example, an intent carrying only
     * comicId 42 sets comicId to 42 and leaves isDeeplink at its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(COMIC_ID_EXTRA)) {
                comicId = extras_.getInt(COMIC_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that comicId and isDeeplink follow the replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReaderActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when it is set, startForResult sends the result to
         * the fragment instead of to the context.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReaderActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // The fragment's host activity becomes the context, so the fragment has to be attached
            // when the builder is made.
            super(fragmentSupport.getActivity(), ReaderActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an activity context gets it through
            // ActivityCompat along with any stored options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive results, so the request
                    // code is dropped and a plain start is made.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ isDeeplink(boolean isDeeplink) {
            // Each setter adds one extra and returns the builder so calls can be chained.
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public IntentBuilder_ comicId(int comicId) {
            return super.extra(COMIC_ID_EXTRA, comicId);
        }

    }

}
