/*
 * A subclass of SubscribeItemView that inflates the subscribe_item layout into itself and then
 * fills the title and value fields. Each constructor registers the view as a listener on its own
 * notifier; the first onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged to look up both views. The static build methods create an instance and run
 * onFinishInflate at once, so bind can be called on the result.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscribeItemView_ extends SubscribeItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubscribeItemView_(Context context) {
        super(context);
        init_();
    }

    public SubscribeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SubscribeItemView build(Context context) {
        SubscribeItemView_ instance = new SubscribeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.subscribe_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only while registering, then restores the previous one, so
        // the listener lands on this instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view found, or a
        // ClassCastException is raised at the use site.
        return (T) findViewById(id);
    }

    public static SubscribeItemView build(Context context, AttributeSet attrs) {
        SubscribeItemView_ instance = new SubscribeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        value = (TextView) hasViews.internalFindViewById(R.id.value);
    }

}
