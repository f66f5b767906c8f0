/*
 * Subclass of GuidedView with the same build and onFinishInflate pattern as the other views here,
 * but it inflates no layout and registers no listener, so it has no children to look up. build
 * creates it in code and calls onFinishInflate once, which only sets the flag and notifies.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuidedView_
    extends GuidedView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GuidedView_(Context context) {
        super(context);
        init_();
    }

    public GuidedView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static GuidedView build(Context context) {
        GuidedView_ instance = new GuidedView_(context);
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
        // The notifier is swapped in and straight back out without anything being registered, so
        // the notify in onFinishInflate has no listener to reach.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("TypeParameterUnusedInFormals")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static GuidedView build(Context context, AttributeSet attrs) {
        GuidedView_ instance = new GuidedView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
