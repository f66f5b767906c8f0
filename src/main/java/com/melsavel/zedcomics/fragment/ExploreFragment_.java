/*
 * A concrete ExploreFragment wired through the AndroidAnnotations notifier API. onCreate injects
 * the two adapters and the category controller and caches the host. onCreateView inflates
 * fragment_explore when the parent class returns no view. onViewCreated triggers onViewChanged,
 * which binds the five views, attaches the grid click handler and calls afterViews. onDestroyView
 * clears the view fields, and builder() creates instances that carry the builder's arguments.
 */
package com.melsavel.zedcomics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.ExploreAdapter_;
import com.melsavel.zedcomics.adapter.ExploreInternAdapter_;
import com.melsavel.zedcomics.controller.CategoryController_;
import com.melsavel.zedcomics.model.Category;
import com.melsavel.zedcomics.view.EmptyScreenView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({
        "all",
        "deprecation"
})
public final class ExploreFragment_
        extends ExploreFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around init_ makes the listener registration land on this fragment's
        // own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class wins. The layout is inflated only when that returns null,
        // and it is not attached, so the framework can add it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_explore, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields stay null until the next onViewChanged. The parent's null checks on
        // empty and firstContainer cover this gap.
        items = null;
        empty = null;
        tabLayout = null;
        firstContainer = null;
        firstItems = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ExploreAdapter_.getInstance_(getActivity());
        internAdapter = ExploreInternAdapter_.getInstance_(getActivity());
        categoryController = CategoryController_.getInstance_(getActivity());
        baseHomeAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExploreFragment_.FragmentBuilder_ builder() {
        return new ExploreFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        items = ((GridView) hasViews.internalFindViewById(R.id.items));
        empty = ((EmptyScreenView) hasViews.internalFindViewById(R.id.empty));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tab_layout));
        firstContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.first_container));
        firstItems = ((ListView) hasViews.internalFindViewById(R.id.first_items));
        // A clicked grid cell's adapter item is cast to Category and passed to selectedCategory,
        // which opens that category's item list.
        if (items!= null) {
            items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ExploreFragment_.this.selectedCategory(((Category) parent.getAdapter().getItem(position)));
                }
            });
        }
        // afterViews runs last, so every view field is bound before it sets adapters and
        // listeners.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ExploreFragment_.FragmentBuilder_, ExploreFragment>
    {


        @Override
        public ExploreFragment build() {
            ExploreFragment_ fragment_ = new ExploreFragment_();
            // args holds whatever was put on the builder. Each call to build returns a new
            // instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
