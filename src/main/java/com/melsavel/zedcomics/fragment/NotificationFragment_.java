/*
 * Wraps NotificationFragment with its lifecycle wiring. onCreate sets the adapter, and
 * onCreateView inflates and keeps the layout. onViewCreated sends a view-change notification to
 * onViewChanged, which fetches the list and empty-screen views and then calls afterViews, where
 * the notification request starts. onDestroyView drops the layout and both widget references, and
 * builder creates instances that carry an argument bundle.
 */
package com.melsavel.zedcomics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.NotificationAdapter_;
import com.melsavel.zedcomics.view.EmptyScreenView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationFragment_ extends NotificationFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers this fragment on it, then
        // restores the previous one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView has stored a layout, and null again after onDestroyView.
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_notification only when the parent returns no view.
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_notification, container, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        // Clearing these lets updateLayout detect a destroyed view through its null check on
        // empty.
        this.notifications = null;
        this.empty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.adapter = NotificationAdapter_.getInstance_(getActivity());
        baseHomeAfterInject();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        this.notifications = (ListView) hasViews.internalFindViewById(R.id.notifications);
        this.empty = (EmptyScreenView) hasViews.internalFindViewById(R.id.empty);
        // Both views must be assigned first, since afterViews uses them directly.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NotificationFragment> {
        public NotificationFragment build() {
            NotificationFragment_ fragment_ = new NotificationFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
