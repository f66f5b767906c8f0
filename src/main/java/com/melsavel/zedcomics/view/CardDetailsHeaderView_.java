/*
 * Subclass that supplies CardDetailsHeaderView's layout and view fields. Construction registers
 * the instance as a listener on its own notifier. onFinishInflate then inflates card_detail_header
 * into the view once and notifies, which runs onViewChanged to look up description and
 * categoryItems. Code that creates the view directly uses build, which calls onFinishInflate
 * itself; when the view is inflated from XML, the framework makes that call.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsavel.zedcomics.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardDetailsHeaderView_
    extends CardDetailsHeaderView  implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardDetailsHeaderView_(Context context) {
        super(context);
        init_();
    }

    public CardDetailsHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CardDetailsHeaderView build(Context context) {
        CardDetailsHeaderView_ instance = new CardDetailsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again and adding
        // duplicate children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.card_detail_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in for the call and the previous one put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("TypeParameterUnusedInFormals")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CardDetailsHeaderView build(Context context, AttributeSet attrs) {
        CardDetailsHeaderView_ instance = new CardDetailsHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        description = hasViews.internalFindViewById(R.id.description);
        categoryItems = hasViews.internalFindViewById(R.id.category_items);
    }

}
