/*
 * Shows the user's library in two tabs: downloaded comics kept in memory, and favorites fetched
 * through the user controller. afterInject loads the downloads, keeping only child-category ones
 * when the application is in child mode. afterViews adds the tabs, the search watcher and the
 * adapter. Typing more than two characters filters the current tab: downloads are matched locally
 * by title, and favorites by a new request. Shorter text reloads the whole tab. Deleting selected
 * items from edit mode asks for confirmation, then reloads the downloads and shows the first tab
 * again.
 */
package com.melsavel.zedcomics.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.SearchAdapter;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.ComicSearch;
import com.melsavel.zedcomics.model.ResumedComic;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.view.EmptyScreenView;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends BaseHomeFragment implements ResponseCall<List<ComicSearch>> {

    protected ImageView clear;

    protected EmptyScreenView empty;

    protected GridView items;

    protected TextView confirmButton;

    protected AutoCompleteTextView editSearch;

    protected TabLayout tabLayout;

    protected SearchAdapter adapter;

    protected ZedComicsApplication application;

    /**
     * downloadedComics is the full source set. filteredItems is the one list given to the adapter,
     * and resetDownloadedItems and filterDownloads refill it in place.
     */
    private List<ResumedComic> downloadedComics = new ArrayList<>();
    private List<ResumedComic> filteredItems = new ArrayList<>();
    /**
     * Holds the query of the latest favorites request, or null for the unfiltered list. Replies
     * for any other query are dropped.
     */
    private String favoritesQuery;


    /**
     * Tapping the empty view's button asks the host to go to position 1.
     */
    private View.OnClickListener emptyListener = view -> activity.goToPosition(1);

    void afterInject() {
        // In child mode only comics whose isChildCategory is true are kept, in a new list.
        // Otherwise the controller's list is used as returned.
        if (application.isChild()) {
            downloadedComics = new ArrayList<>();
            List<ResumedComic> resumedComics = activity.userController().getAllDownloadedComics();
            for (ResumedComic resumedComic : resumedComics) {
                if (resumedComic.isChildCategory()) {
                    downloadedComics.add(resumedComic);
                }
            }
        } else {
            downloadedComics = activity.userController().getAllDownloadedComics();
        }
        resetDownloadedItems();
    }

    private void resetDownloadedItems() {
        filteredItems.clear();
        filteredItems.addAll(downloadedComics);
    }

    void afterViews() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.downloaded));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.wishlist));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing the search fires the text watcher with length 0, which reloads this tab
                // and hides the clear icon.
                editSearch.setText("");

                int position = tab.getPosition();
                populateList(position);
                adjustEditButton(position);
                activity.trackScreen((position == 0)?"Library - Downloads":"Library - Favorites");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int tabPosition = tabLayout.getSelectedTabPosition();

                // Three characters is the shortest search. With "ab" the full tab is reloaded, and
                // with "abc" the tab is filtered.
                if (s.length() > 2) {
                    String query = s.toString();

                    if (tabPosition == 1) {
                        filterFavorites(query);
                    } else {
                        filterDownloads(query);
                    }

                } else {
                    populateList(tabPosition);
                }
                // The clear icon becomes INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                adjustCloseButton(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        populateAdapter();
    }

    private void populateAdapter() {
        items.setAdapter(adapter);
        populateList(0);
    }

    private void adjustEditButton(int position) {
        // The downloads tab offers the edit action in the toolbar. The favorites tab shows no
        // icons.
        if (position == 0) {
            activity.showEditToolbar();
        } else {
            activity.hideIcons();
        }
    }

    private void filterDownloads(String query) {
        activity.analytics().sendEvent("Search Download", "Library",
                AnalyticsEvent.buildDefaultSearch(activity, query));

        filteredItems.clear();

        // The match is a case-insensitive substring of the title. For example, the query "BAT"
        // keeps "Batman" and "The Bat".
        String lowerQuery = query.toLowerCase();
        for (ResumedComic comic : downloadedComics) {
            if (comic.getTitle().toLowerCase().contains(lowerQuery)) {
                filteredItems.add(comic);
            }
        }
        adapter.setDownloads(filteredItems);
        adapter.notifyDataSetChanged();
    }

    private void populateList(int position) {
        // Downloads come from memory, so the empty view is set at once. For favorites it is set
        // when the reply reaches success or error.
        if (position == 0) { //download
            resetDownloadedItems();
            adapter.setDownloads(filteredItems);
            adapter.notifyDataSetChanged();

            empty.bind(EmptyScreenView.EmptyType.DOWNLOAD, emptyListener);
            empty.setVisibility((filteredItems.size() == 0) ? View.VISIBLE : View.GONE);
        } else {
            empty.bind(EmptyScreenView.EmptyType.FAVORITE, emptyListener);
            // A null query fetches the unfiltered favorites and becomes the latest query, so any
            // pending filtered reply is ignored.
            searchFavorites(null);
        }
    }

    private void filterFavorites(String query) {
        activity.analytics().sendEvent("Search Bookmark", "Library",
                AnalyticsEvent.buildDefaultSearch(activity, query));
        searchFavorites(query);
    }

    private void searchFavorites(String query) {
        // Only the reply to the latest request is shown, so a late reply can't overwrite newer
        // results.
        favoritesQuery = query;
        activity.userController().getFavorites(query,
                ((ZedComicsApplication) getActivity().getApplication()).isChild(), new ResponseCall<List<ComicSearch>>() {
                    @Override
                    public void success(List<ComicSearch> result) {
                        // TextUtils.equals treats two nulls as equal, so the reply to the
                        // unfiltered request matches while favoritesQuery is still null.
                        if (TextUtils.equals(query, favoritesQuery)) LibraryFragment.this.success(result);
                    }

                    @Override
                    public void error(RestError error) {
                        if (TextUtils.equals(query, favoritesQuery)) LibraryFragment.this.error(error);
                    }
                });
    }

    private void adjustCloseButton(int size) {
        clear.setVisibility((size > 0) ? View.VISIBLE : View.INVISIBLE);
    }

    void delete() {
        // Nothing happens when no item is marked for deletion.
        List deleteItems = adapter.getDeleteItems();
        if (deleteItems.size() == 0) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.confirm_delete_title);
        dialogBuilder.setMessage(R.string.confirm_delete_text);
        dialogBuilder.setPositiveButton(R.string.exclude, (dialog, which) -> {
            // When the delete succeeds, edit mode ends and the library is rebuilt. The dialog
            // closes either way.
            if (activity.userController().deleteEditions(deleteItems)) {
                sucessDelete();
            }
            dialog.dismiss();
        });
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        dialogBuilder.show();
    }

    private void sucessDelete() {
        hideEditComics();
        // afterInject reloads the downloads from the controller, so deleted editions drop out, and
        // populateAdapter shows the downloads list again.
        afterInject();
        populateAdapter();
    }

    void clearQuery() {
        // Setting empty text also runs the watcher, which reloads the current tab.
        editSearch.setText("");
        clear.setVisibility(View.INVISIBLE);

        populateList(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void success(List<ComicSearch> result) {
        // Favorites replies go to setItems, while downloads use setDownloads.
        adapter.setItems(result);
        adapter.notifyDataSetChanged();

        if (null != empty) {
            empty.setVisibility((result.size() == 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void error(RestError error) {
        // A failed request empties the list and shows the empty view rather than an error message.
        adapter.clear();
        adapter.notifyDataSetChanged();

        if (null != empty) {
            empty.setVisibility(View.VISIBLE);
        }
    }

    public void showEditComics() {
        // adapter is null until it is assigned, so edit calls made before then do nothing.
        if (null == adapter) {
            return;
        }
        adapter.showEditComics();
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void hideEditComics() {
        if (null == adapter) {
            return;
        }
        adapter.hideEditComics();
        confirmButton.setVisibility(View.GONE);

        // Leaving edit mode puts the edit action back in the toolbar.
        activity.showEditToolbar();
    }
}
