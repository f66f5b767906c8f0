/*
 * Builds the comic detail screen on top of ComicDetailActivity by filling its fields, views and
 * click handlers at set points in the activity lifecycle. onCreate first installs this instance's
 * view-change notifier and runs init_, which sets prefs, the tablet flag, the shared controllers,
 * the fullscreen window flag and the intent extras, then calls baseAfterInject. Only after
 * super.onCreate and restoring the previous notifier is the layout set. That setContentView call
 * fires onViewChanged, which looks up every view, attaches the click handlers and then runs
 * baseAfterViews and afterViews. IntentBuilder_ is how other screens start this activity with the
 * same two extra keys that injectExtras_ reads back.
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

public final class ComicDetailActivity_
    extends ComicDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys shared by injectExtras_ and IntentBuilder_, so what the builder writes is
     * exactly what the activity reads.
     */
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    public final static String COMIC_ID_EXTRA = "comicId";
    /**
     * Notifier owned by this activity; every setContentView override fires it, so view fields are
     * rebound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current means the registerOnViewChangedListener call
        // inside init_ attaches this activity to onViewChangedNotifier_ rather than to whatever
        // notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs, controllers, extras and baseAfterInject are
        // all in place before the parent class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier swap is undone; the overridden setContentView
        // then notifies, which runs onViewChanged.
        setContentView(R.layout.activity_comic_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find views through the HasViews interface without depending on the
        // activity type.
        return findViewById(id);
    }

    /**
     * The order matters: fields first, then extras, then baseAfterInject, so that hook sees both
     * injected dependencies and the comic id.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read from resources, so the value follows the configuration qualifiers of the bool
        // resource rather than any runtime measurement.
        isTablet = resources_.getBoolean(R.bool.is_tablet);
        application = ZedComicsApplication_.getInstance();
        userController = UserController_.getInstance_(this);
        downloadManager = DownloadManager_.getInstance_(this);
        analytics = AnalyticsHelper_.getInstance_(this);
        catalogController = CatalogController_.getInstance_(this);
        // Set during init_, before any content view exists, so the window is fullscreen from the
        // first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        baseAfterInject();
    }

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

    public static ComicDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new ComicDetailActivity_ .IntentBuilder_(context);
    }

    public static ComicDetailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ComicDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout yields null here; the listener blocks below
        // check for null before attaching.
        warning = hasViews.internalFindViewById(R.id.warning);
        subscriptionItems = hasViews.internalFindViewById(R.id.subscription_items);
        finish = hasViews.internalFindViewById(R.id.finish);
        cover = hasViews.internalFindViewById(R.id.cover);
        rtlLayout = hasViews.internalFindViewById(R.id.rtl_layout);
        saveImage = hasViews.internalFindViewById(R.id.save_image);
        shareImage = hasViews.internalFindViewById(R.id.share_image);
        bgImage = hasViews.internalFindViewById(R.id.bg_image);
        coverForbidden = hasViews.internalFindViewById(R.id.coverForbidden);
        title = hasViews.internalFindViewById(R.id.title);
        subtitle = hasViews.internalFindViewById(R.id.subtitle);
        year = hasViews.internalFindViewById(R.id.year);
        pages = hasViews.internalFindViewById(R.id.pages);
        edition = hasViews.internalFindViewById(R.id.edition);
        classification = hasViews.internalFindViewById(R.id.classification);
        publisher = hasViews.internalFindViewById(R.id.publisher);
        description = hasViews.internalFindViewById(R.id.description);
        saveText = hasViews.internalFindViewById(R.id.save_text);
        shareText = hasViews.internalFindViewById(R.id.share_text);
        moreComicsTitle = hasViews.internalFindViewById(R.id.more_comics_title);
        endReadMessage = hasViews.internalFindViewById(R.id.endReadMessage);
        onlySign = hasViews.internalFindViewById(R.id.only_sign);
        downloadButton = hasViews.internalFindViewById(R.id.download_button);
        downloadingButton = hasViews.internalFindViewById(R.id.downloading_button);
        readButton = hasViews.internalFindViewById(R.id.read_button);
        moreComics = hasViews.internalFindViewById(R.id.more_comics);
        writers = hasViews.internalFindViewById(R.id.writers);
        covers = hasViews.internalFindViewById(R.id.covers);
        publishers = hasViews.internalFindViewById(R.id.publishers);
        arts = hasViews.internalFindViewById(R.id.arts);
        genders = hasViews.internalFindViewById(R.id.genders);
        saveButton = hasViews.internalFindViewById(R.id.save_button);
        shareButton = hasViews.internalFindViewById(R.id.share_button);
        previewsContainer = hasViews.internalFindViewById(R.id.previews_container);
        videoTag = hasViews.internalFindViewById(R.id.video_tag);
        endMessage = hasViews.internalFindViewById(R.id.endMessage);
        // These views are only needed to attach click handlers, so they are held as locals and not
        // as fields.
        View view_close_warning = hasViews.internalFindViewById(R.id.close_warning);
        View view_privacy_policy = hasViews.internalFindViewById(R.id.privacy_policy);
        View view_terms_app = hasViews.internalFindViewById(R.id.terms_app);
        View view_link_supercomics = hasViews.internalFindViewById(R.id.link_supercomics);
        View view_email = hasViews.internalFindViewById(R.id.email);
        View view_close = hasViews.internalFindViewById(R.id.close);
        // Each click handler just forwards to a method of ComicDetailActivity; the detail logic
        // lives in those methods.
        if (finish!= null) {
            finish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.signPlan();
                }
            });
        }
        if (view_close_warning!= null) {
            view_close_warning.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.hideWarning();
                }
            });
        }
        if (view_privacy_policy!= null) {
            view_privacy_policy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.goToPrivacyPolicy();
                }
            });
        }
        if (view_terms_app!= null) {
            view_terms_app.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.goToTermsApp();
                }
            });
        }
        if (view_link_supercomics!= null) {
            view_link_supercomics.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.openSite();
                }
            });
        }
        if (view_email!= null) {
            view_email.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.goToEmail();
                }
            });
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.share();
                }
            });
        }
        if (view_close!= null) {
            view_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.closeDetails();
                }
            });
        }
        if (saveButton!= null) {
            saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.save();
                }
            });
        }
        if (readButton!= null) {
            readButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.goToReader();
                }
            });
        }
        if (onlySign!= null) {
            onlySign.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.onlySign();
                }
            });
        }
        if (downloadButton!= null) {
            downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.downloadPages();
                }
            });
        }
        if (endReadMessage!= null) {
            endReadMessage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicDetailActivity_.this.openEndMessageLink();
                }
            });
        }
        // Runs after every view field and listener is bound, with the base hook before the
        // screen's own hook.
        baseAfterViews();
        afterViews();
    }

    private void injectExtras_() {
        // With no extras at all, isDeeplink and comicId keep whatever values they already had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey checks leave a field unchanged when its key is absent, instead of
            // resetting it to false or null.
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(COMIC_ID_EXTRA)) {
                // comicId is carried as a Serializable Integer, matching IntentBuilder_.comicId; a
                // value of another type under this key would fail the cast with a
                // ClassCastException.
                comicId = ((Integer)(extras_.getSerializable(COMIC_ID_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras, so a new intent can change isDeeplink and
        // comicId on an existing instance.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ComicDetailActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; startForResult uses it to choose which component
         * launches the activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ComicDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context; fragmentSupport_ is kept so a result
            // can be routed back to the fragment.
            super(fragment.getActivity(), ComicDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment launches go through the fragment, so its onActivityResult gets the result.
            // An Activity context uses ActivityCompat with lastOptions. Any other context starts
            // the activity plainly, ignoring requestCode, and no result comes back.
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

        public ComicDetailActivity_ .IntentBuilder_ isDeeplink(boolean isDeeplink) {
            // Example of use: intent(context).comicId(42).isDeeplink(true) puts both extras, and
            // injectExtras_ restores them into the fields.
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public ComicDetailActivity_ .IntentBuilder_ comicId(Integer comicId) {
            return super.extra(COMIC_ID_EXTRA, comicId);
        }

    }

}
