/*
 * A concrete CatalogFragment built on the AndroidAnnotations view-notifier API. It injects the
 * controllers in onCreate and inflates fragment_catalog when the parent class supplies no view.
 * Once the view is created, it looks up recycler_list and calls afterViews. Instances come from
 * builder(), which puts the builder's arguments on a new fragment. View references are dropped in
 * onDestroyView, so a recreated view is bound afresh.
 */
package com.melsavel.zedcomics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.controller.CatalogController_;
import com.melsavel.zedcomics.controller.UserController_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({
        "all",
        "deprecation"
})
public final class CatalogFragment_
        extends CatalogFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is the current one while init_ registers this listener, then
        // the previous notifier is put back so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no content view
        // to search.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_catalog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        catalogController = CatalogController_.getInstance_(getActivity());
        userController = UserController_.getInstance_(getActivity());
        // Runs after the controllers are set. baseHomeAfterInject casts getActivity(), so the host
        // must be a HomeActivity.
        baseHomeAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CatalogFragment_.FragmentBuilder_ builder() {
        return new CatalogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding runs from onViewCreated on every view creation, so each new view gets a fresh
        // adapter and a repeated card request through afterViews.
        recyclerList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_list));
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CatalogFragment_.FragmentBuilder_, CatalogFragment>
    {


        @Override
        public CatalogFragment build() {
            CatalogFragment_ fragment_ = new CatalogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
