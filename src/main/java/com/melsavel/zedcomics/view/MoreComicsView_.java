/*
 * Builds a MoreComicsView with its views attached. init_ registers this instance for view-change
 * callbacks under its own notifier. onFinishInflate inflates more_comic_item once and fires the
 * notifier, which calls onViewChanged to assign imageCover. The build factories call
 * onFinishInflate themselves, so the returned view can be bound right away.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreComicsView_
        extends MoreComicsView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoreComicsView_(Context context) {
        super(context);
        init_();
    }

    public MoreComicsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MoreComicsView build(Context context) {
        MoreComicsView_ instance = new MoreComicsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflation when onFinishInflate runs both from XML and from
        // build.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.more_comic_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration and then puts the earlier
        // notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static MoreComicsView build(Context context, AttributeSet attrs) {
        MoreComicsView_ instance = new MoreComicsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The generic internalFindViewById returns the expected type, so no cast is needed.
        imageCover = hasViews.internalFindViewById(R.id.image_cover);
    }

}
