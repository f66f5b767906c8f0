/*
 * Follows the same construction pattern as ReaderItemView_, but with no layout and no child views.
 * init_ swaps its notifier in and back out without registering any listener, and onFinishInflate
 * fires that notifier once. The build() factories construct the pager and call onFinishInflate, so
 * pagers created in code go through the same step as ones inflated from XML.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReaderViewPager_ extends ReaderViewPager
        implements HasViews {

    /**
     * Makes a second onFinishInflate call skip the notify step and only reach super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReaderViewPager_(Context context) {
        super(context);
        init_();
    }

    public ReaderViewPager_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ReaderViewPager build(Context context) {
        ReaderViewPager_ instance = new ReaderViewPager_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // No listener is registered between the two swaps, so nothing is attached to this
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ReaderViewPager build(Context context, AttributeSet attrs) {
        ReaderViewPager_ instance = new ReaderViewPager_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
