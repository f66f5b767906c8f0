/*
 * Lets the user browse in two levels: a grid of categories, then a list of the chosen category's
 * items for the selected tab. afterViews loads the categories through getCategories.
 * selectedCategory stores the category id, updates the toolbar and calls populateFirstList, which
 * requests the items and swaps the grid for the list container. The two success overloads fill the
 * grid adapter and the list adapter. onBackPressed, and the fragment being hidden, go back from
 * the list to the grid.
 */
package com.melsavel.zedcomics.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.ExploreAdapter;
import com.melsavel.zedcomics.adapter.ExploreInternAdapter;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.controller.CategoryController;
import com.melsavel.zedcomics.interfaces.ItemByCategory;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Category;
import com.melsavel.zedcomics.model.CategoryHolder;
import com.melsavel.zedcomics.model.InternCategory;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.view.EmptyScreenView;

import java.util.List;

public class ExploreFragment extends BaseHomeFragment implements ResponseCall<CategoryHolder>, ItemByCategory {

    protected GridView items;

    protected EmptyScreenView empty;

    protected TabLayout tabLayout;

    protected LinearLayout firstContainer;

    protected ListView firstItems;

    protected ExploreAdapter adapter;

    protected ExploreInternAdapter internAdapter;

    protected CategoryController categoryController;

    private int selectedCategoryId;

    void afterViews() {
        // The empty view's button acts as back, returning from the item list to the category grid.
        empty.bind(EmptyScreenView.EmptyType.TITLE, v -> onBackPressed());

        // The selected tab's position is what populateFirstList sends to the controller and what
        // internAdapter receives with the items.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                populateFirstList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        items.setAdapter(adapter);
        firstItems.setAdapter(internAdapter);

        categoryController.getCategories(this, false);
    }

    public void selectedCategory(final Category category) {
        selectedCategoryId = category.getId();

        // activity is null when the host was missing at injection. The id is still kept and the
        // item request is still sent.
        if (null != activity) {
            activity.adjustToolbarTitle(category.getName());
            activity.showBackButton(!((ZedComicsApplication) getActivity().getApplication()).isChild());

            activity.trackScreen("Explorer - " + category.getName());
        }
        populateFirstList();
    }

    private void populateFirstList() {
        int currentTab = tabLayout.getSelectedTabPosition();

        categoryController.getItemsByCategory(selectedCategoryId, currentTab, this);

        // The list container is shown at once, before the reply arrives. onBackPressed reverses
        // this swap.
        items.setVisibility(View.GONE);
        firstContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(CategoryHolder result) {
        adapter.setCategories(result.getCategories());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void success(List<InternCategory> items) {
        internAdapter.setItems(items, tabLayout.getSelectedTabPosition());
        internAdapter.notifyDataSetChanged();

        if (null != empty) {
            // Shows the empty view only when the chosen category returned no items.
            empty.setVisibility((items.size() == 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the item list was open and has now been closed. From the grid it
        // leaves the press unhandled by returning false.
        if (null != firstContainer && firstContainer.getVisibility() == View.VISIBLE) {
            firstContainer.setVisibility(View.GONE);
            items.setVisibility(View.VISIBLE);

            activity.adjustToolbarTitle(getString(R.string.tab_explore));
            activity.hideBackButton();
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible to the user, an open item list is closed, so the
        // fragment shows the category grid when it returns.
        if (!isVisibleToUser) {
            onBackPressed();
        }
    }

    @Override
    public void error(RestError error) {
        activity.showError(error);
    }
}
