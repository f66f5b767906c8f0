/*
 * Wraps SearchFragment with its lifecycle wiring. onCreate sets the search controller and adapter,
 * and onCreateView inflates and keeps the layout. onViewCreated sends a view-change notification
 * to onViewChanged, which fetches the search box, clear button, grid, empty screen and
 * description. It wires the clear button to clearQuery and calls afterViews to attach the text
 * watcher. onDestroyView drops the layout and every widget reference, and builder creates
 * instances that carry an argument bundle.
 */
package com.melsavel.zedcomics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.SearchAdapter_;
import com.melsavel.zedcomics.controller.SearchController_;
import com.melsavel.zedcomics.view.EmptyScreenView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFragment_ extends SearchFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes init_'s listener registration to this instance's notifier; restoring the
        // previous one afterwards leaves any outer setup's notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate, so the controller and adapter exist when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so widgets looked up then come
        // back null.
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // Inflates fragment_search only when the parent supplies no view.
            this.contentView_ = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // adjustEmpty and error check empty for null, so a search reply arriving after this point
        // skips the empty screen.
        this.contentView_ = null;
        this.editSearch = null;
        this.clear = null;
        this.items = null;
        this.empty = null;
        this.initialDescription = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.searchController = SearchController_.getInstance_(getActivity());
        this.adapter = SearchAdapter_.getInstance_(getActivity());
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
        this.editSearch = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.edit_search);
        this.clear = (ImageView) hasViews.internalFindViewById(R.id.clear);
        this.items = (GridView) hasViews.internalFindViewById(R.id.items);
        this.empty = (EmptyScreenView) hasViews.internalFindViewById(R.id.empty);
        this.initialDescription = (ViewGroup) hasViews.internalFindViewById(R.id.initial_description);
        // Guarded because the lookup can return null when no layout is held.
        if (this.clear != null) {
            this.clear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SearchFragment_.this.clearQuery();
                }
            });
        }
        // Runs after every field above is set, since afterViews and the watcher it adds use them.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchFragment> {
        public SearchFragment build() {
            SearchFragment_ fragment_ = new SearchFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
