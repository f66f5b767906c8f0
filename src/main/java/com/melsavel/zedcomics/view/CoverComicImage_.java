/*
 * Subclass that inflates comic_cover_item into CoverComicImage and fills its ten view fields. Each
 * constructor registers the instance on its own notifier. onFinishInflate inflates the layout once
 * and then notifies, which calls onViewChanged to look up the children by id. build creates the
 * view in code and calls onFinishInflate itself, while XML inflation gets that call from the
 * framework; until it runs, the fields are null and bind cannot be used.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoverComicImage_
    extends CoverComicImage
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CoverComicImage_(Context context) {
        super(context);
        init_();
    }

    public CoverComicImage_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CoverComicImage build(Context context) {
        CoverComicImage_ instance = new CoverComicImage_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard makes repeat calls skip the inflate, so the children are added only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.comic_cover_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current static notifier, so this instance's notifier is swapped
        // in around it and the earlier one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("TypeParameterUnusedInFormals")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CoverComicImage build(Context context, AttributeSet attrs) {
        CoverComicImage_ instance = new CoverComicImage_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the inflated layout has no view with that id.
        coverImage = hasViews.internalFindViewById(R.id.cover_image);
        coverLock = hasViews.internalFindViewById(R.id.cover_lock);
        isVideo = hasViews.internalFindViewById(R.id.is_video);
        descriptionContainer = hasViews.internalFindViewById(R.id.description_container);
        editContainer = hasViews.internalFindViewById(R.id.edit_container);
        titleComic = hasViews.internalFindViewById(R.id.title_comic);
        subtitleComic = hasViews.internalFindViewById(R.id.subtitle_comic);
        comicSize = hasViews.internalFindViewById(R.id.comic_size);
        check = hasViews.internalFindViewById(R.id.check);
        progress = hasViews.internalFindViewById(R.id.progress);
    }

}
