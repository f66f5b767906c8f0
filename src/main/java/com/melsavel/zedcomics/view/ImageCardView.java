/*
 * Draws one home-screen card whose layout and click target depend on its CardType. bind stores the
 * type and cards, then calls adjustItems. adjustItems chooses one of several layouts: a banner
 * image, a call-to-action drawable, a single featured cover (reading or editor's choice), a
 * playlist image, or a grid of covers for list types. Clicks on the background or the featured
 * image go to clickListener, which logs analytics and opens a screen that depends on the type. The
 * view's Context must be a MainActivity, because analytics, preferences and navigation all go
 * through it.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.CardDetailsActivity_;
import com.melsavel.zedcomics.activity.ComicDetailActivity_;
import com.melsavel.zedcomics.activity.ReaderActivity_;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.adapter.CoverAdapter;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.utils.CardType;
import com.melsavel.zedcomics.utils.CardUtils;
import com.melsavel.zedcomics.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget fields and adapter are assigned by ImageCardView_ and must be set before bind.
 */
public class ImageCardView extends RelativeLayout implements HomeView {

    // Card image
    protected CoverComicImage featuredImage;

    // Card Information
    protected TextView title;
    protected TextView subtitle;
    protected TextView text;

    protected TextView featuredTitle;
    protected TextView featuredSubtitle;

    protected GridLayout gridCover;
    protected ImageView cardBackground;

    protected CoverAdapter adapter;
    private CardType cardType;
    /**
     * Cleared and refilled on every bind, so the view keeps only the cards from the latest bind.
     */
    private ArrayList<HomeCard> homeCards = new ArrayList<>();
    /**
     * Routes by cardType. Every branch except the list-based ones reads homeCards.get(0), so an
     * empty card list throws here. The banner branch opens the detail screen with getIssueId, not
     * getId.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cardType == CardType.EDITORS_CHOICE) {
                activity.analytics().sendEvent("Card Daily Click", "Home");

                ComicDetailActivity_.intent(activity)
                        .comicId(homeCards.get(0).getId())
                        .start();
            } else if (cardType == CardType.BANNER) {
                activity.analytics().sendEvent("Banner Click", "Home",
                        AnalyticsEvent.buildDefaultWithBanner(activity, homeCards.get(0).getId(), activity.prefs().bannerPosition().get()));

                ComicDetailActivity_.intent(activity)
                        .comicId(homeCards.get(0).getIssueId())
                        .start();
            } else if (cardType == CardType.PLAYLIST) {
                activity.analytics().sendEvent("Card Popular Click", "Home");

                CardDetailsActivity_.intent(activity)
                        .issueId(homeCards.get(0).getId())
                        .start();
            } else if (cardType == CardType.WEEKLY || cardType == CardType.RECOMMENDED || cardType == CardType.NEWS) {
                activity.analytics().sendEvent("Card Recommended Click", "Home");

                CardDetailsActivity_.intent(activity)
                        .cards(homeCards)
                        .cardType(cardType)
                        .start();

            } else if (cardType == CardType.READING) {

                activity.analytics().sendEvent("Continue Reading", "Home",
                        AnalyticsEvent.buildDefaultContinueReading(activity, homeCards.get(0).getId()));

                ReaderActivity_.intent(activity)
                        .comicId(homeCards.get(0).getId())
                        .start();
            } else if (cardType == CardType.CALL_TO_ACTION) {
                HomeCard card = homeCards.get(0);
                activity.launchBrowser(card.call2ActionUrl);
            }
        }
    };

    /**
     * Taken from the constructor Context by a cast; any other Context type throws
     * ClassCastException.
     */
    private MainActivity activity;

    public ImageCardView(Context context) {
        super(context);
        this.activity = (MainActivity) context;
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (MainActivity) context;
    }

    private void adjustItems() {
        // Only the background and the featured image respond to clicks; title and grid views do
        // not.
        cardBackground.setOnClickListener(clickListener);
        featuredImage.setOnClickListener(clickListener);

        // The banner branch only loads an image; it does not change the visibility of any text or
        // grid views.
        if (cardType == CardType.BANNER) {
            HomeCard card = homeCards.get(0);

            if (card.getImageSmall() != null && !card.getImageSmall().isEmpty()) {
                ImageUtils.loadImage(activity, card.getImageSmall(), this);
            }
        } else if (cardType == CardType.CALL_TO_ACTION) {
            HomeCard card = homeCards.get(0);
            // Only the values "1" and "2" pick a drawable; null or any other value loads nothing.
            if (card.call2ActionImage != null && card.call2ActionImage.equals("1"))
                ImageUtils.loadImage(activity, R.drawable.banner_1, this);
            else if (card.call2ActionImage != null && card.call2ActionImage.equals("2"))
                ImageUtils.loadImage(activity, R.drawable.banner_2, this);
        } else if (cardType == CardType.READING || cardType == CardType.EDITORS_CHOICE) {

            boolean isEditor = (cardType == CardType.EDITORS_CHOICE);
            HomeCard card = homeCards.get(0);
            if (card.getCover() != null && !card.getCover().isEmpty()) {
                // The featured cover is shown only when the card has a non-empty cover; otherwise
                // its earlier visibility stays as it was.
                featuredImage.setReading(cardType == CardType.READING);
                featuredImage.bind(card, cardType == CardType.READING);
                featuredImage.setVisibility(View.VISIBLE);
            }

            cardBackground.setImageResource(R.drawable.comic_of_the_day_background);
            // A reused row hides the subtitle and covers that a list section left.
            subtitle.setVisibility(View.GONE);
            gridCover.setVisibility(View.GONE);

            String titleString;

            if (isEditor)
                titleString = getResources().getString(R.string.edictor_choice_title);
            else
                titleString = getResources().getString(R.string.card_reading_title);

            title.setText(titleString);
            title.setVisibility(View.VISIBLE);
            featuredTitle.setText(card.getComicTitle().getName());
            featuredTitle.setVisibility(View.VISIBLE);
            // Editor's choice shows the number followed by a fixed suffix string, for example 12
            // becomes "12" plus that suffix; reading shows the card description.
            featuredSubtitle.setText(isEditor ? (card.getNumber() + getResources().getString(R.string.card_of_the_day_subtitle)) : card.getDescription());
            featuredSubtitle.setVisibility(View.VISIBLE);

            // Loads the cover URL with this view as the target.
            ImageUtils.loadImage(activity, card.getCover(), this);
        } else {

            // Reached by PLAYLIST and every type not handled above, including WEEKLY, RECOMMENDED
            // and NEWS.
            featuredImage.setVisibility(View.GONE);
            featuredTitle.setVisibility(View.GONE);
            featuredSubtitle.setVisibility(View.GONE);

            if (cardType == CardType.PLAYLIST) {
                HomeCard card = homeCards.get(0);

                if (card.getImageSmall() != null && !card.getImageSmall().isEmpty()) {
                    ImageUtils.loadImage(activity, card.getImageSmall(), this);
                }
            } else {
                // A reused row still holds the covers from its last bind; clearing first stops
                // duplicates when adjustGrid adds them again.
                gridCover.removeAllViewsInLayout();
                adapter.setCovers(homeCards);

                adjustGrid();
                adjustText();

                // The background drawable for list types comes from getResId instead of from any
                // card.
                ImageUtils.loadImage(activity, getResId(), this);
            }
        }
    }

    /**
     * Shows title and subtitle and sets their text by type; any type not listed falls back to the
     * most-read strings.
     */
    private void adjustText() {
        title.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.VISIBLE);

        if (cardType == CardType.RECOMMENDED) {
            title.setText(R.string.card_recommended_title);
            subtitle.setText(R.string.card_recommended_subtitle);
        } else if (cardType == CardType.NEWS) {
            title.setText(R.string.news_title);
            subtitle.setText(R.string.news_subtitle);
        } else if (cardType == CardType.EDITORS_CHOICE) {
            title.setText(R.string.edictor_choice_title);
            subtitle.setText(R.string.edictor_choice_subtitle);
        } else {
            title.setText(R.string.card_more_read_title);
            subtitle.setText(R.string.card_more_read_subtitle);
        }
    }

    /**
     * RECOMMENDED and NEWS have their own resources; every other type gets the most-read resource.
     */
    private int getResId() {
        if (cardType == CardType.RECOMMENDED) {
            return CardUtils.getResourceRecomendadoPerDay();
        } else if (cardType == CardType.NEWS) {
            return CardUtils.getResourceNews();
        }

        return CardUtils.getResourceMaisLidosPerDay();
    }

    private void adjustGrid() {
        // Adds one cover view per adapter item, each built fresh because no view is passed in for
        // reuse.
        for (int i = 0; i < adapter.getCount(); i++) {
            gridCover.addView(adapter.getView(i, null, null));
        }

        gridCover.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the given placeholder as the background of the card image.
     */
    public void beforeLoadImage(Drawable placeholder) {
        cardBackground.setBackground(placeholder);
    }

    @Override
    public void bind(HomeCard card, CardType cardType) {
        this.cardType = cardType;
        this.homeCards.clear();
        this.homeCards.add(card);
        this.adjustItems();

        // Banner and call-to-action cards skip showView, so their layout params stay unchanged.
        if (cardType != CardType.BANNER && cardType != CardType.CALL_TO_ACTION) {
            showView();
        }
    }

    @Override
    public void bind(List<HomeCard> cardList, CardType cardType) {
        this.cardType = cardType;
        this.homeCards.clear();
        this.homeCards.addAll(cardList);
        this.adjustItems();

        if (cardType != CardType.BANNER && cardType != CardType.CALL_TO_ACTION) {
            showView();
        }
    }

    @Override
    public void showView() {
        // Builds LinearLayout params, so the view expects a LinearLayout parent: full width,
        // height wrapped to the content.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void hideView() {
        setLayoutParams(new LinearLayout.LayoutParams(0, 0));
    }

    @Override
    public void setInfinite(boolean infinite) {
    }


}
