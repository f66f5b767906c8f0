/*
 * Subclass that inflates empty_screen into EmptyScreenView and assigns its icon, background, text
 * and action fields. Construction registers the instance on its own notifier. onFinishInflate
 * inflates once and notifies, which runs onViewChanged to look up the children. Code that creates
 * the view uses build, because it calls onFinishInflate directly; views inflated from XML get that
 * call from the framework.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyScreenView_ extends EmptyScreenView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyScreenView_(Context context) {
        super(context);
        init_();
    }

    public EmptyScreenView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static EmptyScreenView build(Context context) {
        EmptyScreenView_ instance = new EmptyScreenView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Without this flag, a second onFinishInflate call would inflate empty_screen again and
        // add a second set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.empty_screen, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call uses the current notifier, so the instance's own notifier is
        // put in place for it and the previous one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static EmptyScreenView build(Context context, AttributeSet attrs) {
        EmptyScreenView_ instance = new EmptyScreenView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the view with that id in the layout has another
        // type.
        emptyIcon = (ImageView) hasViews.internalFindViewById(R.id.empty_icon);
        emptyBg = (ImageView) hasViews.internalFindViewById(R.id.empty_bg);
        emptyText = (TextView) hasViews.internalFindViewById(R.id.empty_text);
        emptyAction = (TextView) hasViews.internalFindViewById(R.id.empty_action);
    }

}
