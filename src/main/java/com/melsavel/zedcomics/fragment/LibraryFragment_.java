/*
 * Wraps LibraryFragment with its Android lifecycle wiring. onCreate sets the application and
 * adapter fields, and onCreateView inflates and keeps the layout. onViewCreated then sends a
 * view-change notification to onViewChanged, which looks up each widget, attaches the click
 * handlers and calls afterViews. internalFindViewById searches only the kept layout, so lookups
 * before onCreateView or after onDestroyView yield null. onDestroyView drops the layout and every
 * widget field, and builder creates instances that carry an argument bundle.
 */
package com.melsavel.zedcomics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.SearchAdapter_;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.view.EmptyScreenView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryFragment_ extends LibraryFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ runs, so the
        // registerOnViewChangedListener call there lands on onViewChangedNotifier_. The previous
        // notifier is put back afterwards so other objects being set up keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate, so application and adapter are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no layout is held, which is why onViewChanged null-checks the two
        // buttons it wires.
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A layout returned by the parent takes priority; fragment_library is inflated only when
        // it returns null.
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_library, container, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed view tree from being held until the next
        // onCreateView.
        this.contentView_ = null;
        this.tabLayout = null;
        this.editSearch = null;
        this.clear = null;
        this.confirmButton = null;
        this.items = null;
        this.empty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.application = ZedComicsApplication_.getInstance();
        this.adapter = SearchAdapter_.getInstance_(getActivity());
        // baseHomeAfterInject runs before afterInject, and both run after the fields above are
        // set.
        baseHomeAfterInject();
        afterInject();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        this.tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tab_layout);
        this.editSearch = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.edit_search);
        this.clear = (ImageView) hasViews.internalFindViewById(R.id.clear);
        this.confirmButton = (TextView) hasViews.internalFindViewById(R.id.confirm_button);
        this.items = (GridView) hasViews.internalFindViewById(R.id.items);
        this.empty = (EmptyScreenView) hasViews.internalFindViewById(R.id.empty);
        if (this.confirmButton != null) {
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LibraryFragment_.this.delete();
                }
            });
        }
        if (this.clear != null) {
            this.clear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LibraryFragment_.this.clearQuery();
                }
            });
        }
        // Called last so afterViews sees every widget field already assigned.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LibraryFragment> {
        public LibraryFragment build() {
            LibraryFragment_ fragment_ = new LibraryFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
