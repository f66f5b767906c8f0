/*
 * Builds a HomeCarouselView with its views attached. init_ gets a BannerAdapter and registers this
 * instance for view-change callbacks. onFinishInflate then inflates carousel_home_item into the
 * view once and fires the notifier, which calls onViewChanged to assign carousel. The build
 * factories call onFinishInflate themselves, so the carousel field is set before anyone calls
 * bind.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.BannerAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeCarouselView_ extends HomeCarouselView implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate can run both from XML inflation and from build, so this flag keeps the
     * layout from being inflated twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeCarouselView_(Context context) {
        super(context);
        init_();
    }

    public HomeCarouselView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HomeCarouselView build(Context context) {
        HomeCarouselView_ instance = new HomeCarouselView_(context);
        // A view created in code gets no onFinishInflate from an inflater, so build calls it
        // directly.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.carousel_home_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier for a moment so the registration goes to it, then
        // restores the earlier notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = BannerAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static HomeCarouselView build(Context context, AttributeSet attrs) {
        HomeCarouselView_ instance = new HomeCarouselView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // carousel is null until this runs after inflation; calling bind earlier would throw.
        carousel = (CarouselView) hasViews.internalFindViewById(R.id.carousel);
    }

}
