/*
 * Subclass wired for AndroidAnnotations. The build factories construct it and call onFinishInflate
 * straight away, which fires its notifier exactly once per instance. No view lookups are
 * registered, so that notification reaches no listener from this class.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PanelView_
        extends PanelView
        implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PanelView_(Context context) {
        super(context);
        init_();
    }

    public PanelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PanelView build(Context context)

    {
        PanelView_ instance = new PanelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate, such as a later inflater call after build, from
        // notifying again; the superclass call still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes its own notifier current only briefly and then restores the previous one, registering
     * nothing in between.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static PanelView build(Context context, AttributeSet attrs)

    {
        PanelView_ instance = new PanelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
