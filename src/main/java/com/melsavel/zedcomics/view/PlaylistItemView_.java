/*
 * Inflates playlist_item into the row and fills coverComic from it. init_ registers the row as a
 * listener on its own notifier. onFinishInflate then inflates once and fires that notifier, and
 * onViewChanged looks up the cover. The build factories run onFinishInflate straight away, so the
 * returned row is ready to bind.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaylistItemView_
        extends PlaylistItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlaylistItemView_(Context context) {
        super(context);
        init_();
    }

    public PlaylistItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PlaylistItemView build(Context context)

    {
        PlaylistItemView_ instance = new PlaylistItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating must come before the notify: onViewChanged looks up cover_comic among the
            // children this adds, and would get null otherwise.
            inflate(getContext(), R.layout.playlist_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in first and
        // the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static PlaylistItemView build(Context context, AttributeSet attrs)

    {
        PlaylistItemView_ instance = new PlaylistItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coverComic = hasViews.internalFindViewById(R.id.cover_comic);
    }

}
