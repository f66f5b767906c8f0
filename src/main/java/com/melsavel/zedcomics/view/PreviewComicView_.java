/*
 * Inflates comic_preview_item into the view and binds its cover, bullet and end-message views. The
 * constructors register the view with its own notifier. onFinishInflate inflates once and fires
 * that notifier, and onViewChanged then looks up the three children. The build factories call
 * onFinishInflate themselves, so the returned view can be bound at once.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreviewComicView_
        extends PreviewComicView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PreviewComicView_(Context context) {
        super(context);
        init_();
    }

    public PreviewComicView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PreviewComicView build(Context context)

    {
        PreviewComicView_ instance = new PreviewComicView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag means repeat calls neither inflate a second copy of the layout nor look the
        // children up again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.comic_preview_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The notifier is made current just long enough to register this view, then the previous one
     * is restored.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static PreviewComicView build(Context context, AttributeSet attrs)

    {
        PreviewComicView_ instance = new PreviewComicView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coverComic = hasViews.internalFindViewById(R.id.cover_comic);
        bullet = hasViews.internalFindViewById(R.id.bullet);
        endReadMessage = hasViews.internalFindViewById(R.id.endReadMessage);
    }

}
