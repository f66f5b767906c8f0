/*
 * Shows the home banner cards in a CarouselView that scrolls on its own. Both bind methods hand
 * the cards to the adapter and then call setupBanner. setupBanner configures the carousel, stores
 * the selected position in preferences and starts an 8-second auto-page timer on a handler that
 * all instances share. Each selection restarts the timer, and detaching the view cancels it. The
 * carousel and adapter fields must already be assigned before bind is called, which
 * HomeCarouselView_ does during construction and inflation.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.widget.CarouselView;
import com.melsavel.zedcomics.adapter.BannerAdapter;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.CardType;

import java.util.ArrayList;
import java.util.List;

public class HomeCarouselView extends LinearLayout implements HomeView {

    /**
     * Delay in milliseconds between automatic page advances: 8000 means 8 seconds.
     */
    private static final int TIME_TO_WAIT = 8000;

    protected CarouselView carousel;

    protected BannerAdapter adapter;

    /**
     * Static, so every carousel shares one handler; each instance posts and removes only its own
     * autoPageRunnable.
     */
    public static Handler autoPageHandler = new Handler();

    public HomeCarouselView(Context context) {
        super(context);
    }

    public HomeCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(HomeCard card, CardType cardType) {
        // Wraps the single card in a list so both bind overloads feed the adapter the same way.
        List<HomeCard> list = new ArrayList<>();
        list.add(card);
        adapter.setHomeCards(list);
        setupBanner();
    }

    @Override
    public void bind(List<HomeCard> cardList, CardType cardType) {
        adapter.setHomeCards(cardList);
        setupBanner();
    }

    @Override
    public void showView() {
    }

    @Override
    public void hideView() {
        // Collapses the view to 0x0 instead of setting it to GONE; showView does not change the
        // layout params back.
        setLayoutParams(new LinearLayout.LayoutParams(0, 0));
    }

    /**
     * Only setupBanner reads this, so setInfinite must be called before bind to have any effect.
     */
    private boolean infinite = true;

    private void setupBanner() {
        final Prefs_ prefs = new Prefs_(getContext());
        carousel.setInfinite(infinite);
        carousel.setAdapter(adapter);
        carousel.setExtraVisibleChilds(2);
        carousel.setOnItemSelectedListener(new CarouselView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CarouselView parent, int pos, int nextPos, RecyclerView.Adapter adapter) {
                // Stores a 1-based position, so nextPos 0 is saved as 1; the banner click
                // analytics in ImageCardView read this value.
                prefs.bannerPosition().put(nextPos + 1);
                // Both swipes and automatic scrolls land here, so each change waits a full 8
                // seconds before the next auto advance.
                restartAutoPage();
            }

            @Override
            public void onItemDeselected(CarouselView parent, int pos, int nextPos, RecyclerView.Adapter adapter) {
            }
        });
        // Each bind resets the stored position to the first banner.
        prefs.bannerPosition().put(1);
        startAutoPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending runnable so the shared handler does not scroll a carousel that is no
        // longer attached.
        stopAutoPage();
        super.onDetachedFromWindow();
    }

    public void startAutoPage() {
        // Does not remove an earlier post, so calling it twice queues two runs; restartAutoPage
        // keeps only one pending.
        autoPageHandler.postDelayed(autoPageRunnable, TIME_TO_WAIT);
    }

    public void stopAutoPage() {
        autoPageHandler.removeCallbacks(autoPageRunnable);
    }

    public void restartAutoPage() {
        autoPageHandler.removeCallbacks(autoPageRunnable);
        autoPageHandler.postDelayed(autoPageRunnable, TIME_TO_WAIT);
    }

    // Advances to the next banner, wrapping around to the first one
    Runnable autoPageRunnable = new Runnable() {
        @Override
        public void run() {
            int currentItem = carousel.getCurrentAdapterPosition();
            int itemCount = adapter.getItemCount();
            // Wraps to the start: with 3 items, position 1 goes to 2 and position 2 goes to 0. The
            // runnable does not repost itself; the next cycle starts from onItemSelected calling
            // restartAutoPage.
            carousel.smoothScrollToPosition(currentItem < itemCount - 1 ? currentItem + 1 : 0);
        }
    };

    @Override
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
}
