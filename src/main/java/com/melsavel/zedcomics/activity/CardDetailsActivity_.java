/*
 * Wires CardDetailsActivity at runtime. It fills the annotated fields from resources, shared
 * instances and intent extras before the parent's afterInject runs. It then binds the views and
 * calls afterViews whenever content is set. onCreate fixes this order: init_ runs before
 * super.onCreate, and the setContentView that follows triggers onViewChanged. The nested
 * IntentBuilder_ writes extras under the same keys that injectExtras_ reads, so callers start the
 * screen through intent(...) and its setters.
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
import com.melsavel.zedcomics.adapter.PlaylistAdapter_;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.controller.CatalogController_;
import com.melsavel.zedcomics.controller.CategoryController_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.CardType;
import com.melsavel.zedcomics.utils.DownloadManager_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardDetailsActivity_ extends CardDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by IntentBuilder_ and injectExtras_; changing one side alone
     * would leave the field unset.
     */
    public final static String ISSUE_ID_EXTRA = "issueId";
    public final static String CARDS_EXTRA = "cards";
    public final static String CARD_TYPE_EXTRA = "cardType";
    public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CardDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new CardDetailsActivity_.IntentBuilder_(context);
    }

    public static CardDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CardDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ lands on it, and
        // puts the previous notifier back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after every field is injected, fires onViewChanged and through
        // it afterViews.
        setContentView(R.layout.activity_card_detail);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        this.prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.isTablet = resources_.getBoolean(R.bool.is_tablet);
        this.columnsGridDetails = resources_.getInteger(R.integer.columns_grid_details);
        this.application = ZedComicsApplication_.getInstance();
        this.userController = UserController_.getInstance_(this);
        this.downloadManager = DownloadManager_.getInstance_(this);
        this.analytics = AnalyticsHelper_.getInstance_(this);
        this.categoryController = CategoryController_.getInstance_(this);
        this.catalogController = CatalogController_.getInstance_(this);
        this.adapter = PlaylistAdapter_.getInstance_(this);
        // The fullscreen flag goes on the window before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are injected before afterInject, which decides from issueId and cards what to
        // load and may replace the columnsGridDetails value set above.
        this.injectExtras_();
        this.baseAfterInject();
        this.afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so the views are bound again after
        // any content change.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view field is looked up by its layout id; an id absent from the layout leaves that
        // field null.
        this.toolbar = hasViews.internalFindViewById(R.id.toolbar);
        this.headerImage = hasViews.internalFindViewById(R.id.header_image);
        this.fixHeaderImage = hasViews.internalFindViewById(R.id.fix_header_image);
        this.items = hasViews.internalFindViewById(R.id.items);
        this.cardTitle = hasViews.internalFindViewById(R.id.card_title);
        this.cardSubtitle = hasViews.internalFindViewById(R.id.card_subtitle);
        this.titleContainer = hasViews.internalFindViewById(R.id.title_container);
        this.appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        // The base class's hook runs before this activity's afterViews.
        this.baseAfterViews();
        this.afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Only keys that are present overwrite fields, so cards keeps its empty default when no
        // cards were sent.
        if (extras_!= null) {
            if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
                this.isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
            }
            if (extras_.containsKey(ISSUE_ID_EXTRA)) {
                this.issueId = ((Integer) extras_.getSerializable(ISSUE_ID_EXTRA));
            }
            if (extras_.containsKey(CARDS_EXTRA)) {
                this.cards = ((ArrayList<HomeCard> ) extras_.getSerializable(CARDS_EXTRA));
            }
            if (extras_.containsKey(CARD_TYPE_EXTRA)) {
                this.cardType = ((CardType) extras_.getSerializable(CARD_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reads its extras into the fields again, without running afterInject
        // or afterViews again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context while the fragment itself starts the
            // activity, so the result goes back to the fragment.
            super(fragment.getActivity(), CardDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // When the context is not an activity there is nothing to receive a result, so a
                // plain start is made and requestCode is dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key and returns the builder, so calls
         * can be chained.
         */
        public CardDetailsActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
            return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
        }

        public CardDetailsActivity_.IntentBuilder_ issueId(Integer issueId) {
            return super.extra(ISSUE_ID_EXTRA, issueId);
        }

        public CardDetailsActivity_.IntentBuilder_ cards(ArrayList<HomeCard> cards) {
            return super.extra(CARDS_EXTRA, cards);
        }

        public CardDetailsActivity_.IntentBuilder_ cardType(CardType cardType) {
            return super.extra(CARD_TYPE_EXTRA, cardType);
        }

    }

}
