/*
 * Inflates R.layout.reader_item into the reader page view and fills the parent's protected view
 * fields. Either constructor registers this object with its own OnViewChangedNotifier.
 * onFinishInflate, called by the build() factories or by layout inflation, inflates once and fires
 * that notifier, whose onViewChanged call looks up each child and attaches click handlers. Until
 * that happens every view field is null, so bind() must follow build() or inflation.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReaderItemView_ extends ReaderItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes a second onFinishInflate call skip inflation and go straight to super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReaderItemView_(Context context) {
        super(context);
        init_();
    }

    public ReaderItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Constructing alone would leave the fields null; calling onFinishInflate here inflates the
     * layout and binds the views before the instance is returned.
     */
    public static ReaderItemView build(Context context) {
        ReaderItemView_ instance = new ReaderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.reader_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous global notifier so that other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ReaderItemView build(Context context, AttributeSet attrs) {
        ReaderItemView_ instance = new ReaderItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * A missing id yields null, and click handlers are attached only where the view exists. Both
     * the arrow icons and the page_video areas turn the page, and tapping the end-message text
     * opens the finishing URL.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        comicImage = hasViews.internalFindViewById(R.id.comic_image);
        loadingText = hasViews.internalFindViewById(R.id.loading_text);
        endReadMessage = hasViews.internalFindViewById(R.id.endReadMessage);
        loadingLayer = hasViews.internalFindViewById(R.id.loading_layer);
        guide = hasViews.internalFindViewById(R.id.guide);
        videoButton = hasViews.internalFindViewById(R.id.video_button);
        videoContainer = hasViews.internalFindViewById(R.id.video_container);
        errorLoad = hasViews.internalFindViewById(R.id.error_load);
        endMessageLayer = hasViews.internalFindViewById(R.id.end_message_layer);
        videoRight = hasViews.internalFindViewById(R.id.video_right);
        videoLeft = hasViews.internalFindViewById(R.id.video_left);
        statusProgress = hasViews.internalFindViewById(R.id.status_progress);
        videoPlayer = hasViews.internalFindViewById(R.id.video_player);
        View view_page_video_right = hasViews.internalFindViewById(R.id.page_video_right);
        View view_page_video_left = hasViews.internalFindViewById(R.id.page_video_left);
        if (videoRight != null) {
            videoRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReaderItemView_.this.pageRightVideo();
                }
            });
        }
        if (view_page_video_right != null) {
            view_page_video_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReaderItemView_.this.pageRightVideo();
                }
            });
        }
        if (videoLeft != null) {
            videoLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReaderItemView_.this.pageLeftVideo();
                }
            });
        }
        if (view_page_video_left != null) {
            view_page_video_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReaderItemView_.this.pageLeftVideo();
                }
            });
        }
        if (endReadMessage != null) {
            endReadMessage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReaderItemView_.this.openEndMessageUrl();
                }
            });
        }
    }
}
