/*
 * Searches comics as the user types. afterViews hooks the grid to the adapter and a text watcher
 * to the search box, and the watcher sends queries through the search controller. Replies reach
 * success or error, which refill or clear the adapter. adjustEmpty then decides whether the area
 * shows the results, the empty screen or the initial description, and clearQuery resets the box
 * and the results.
 */
package com.melsavel.zedcomics.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;

import com.melsavel.zedcomics.adapter.SearchAdapter;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.controller.SearchController;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.ComicSearch;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.view.EmptyScreenView;

import java.util.List;

public class SearchFragment extends BaseHomeFragment implements ResponseCall<List<ComicSearch>> {

	protected SearchController searchController;

	protected SearchAdapter adapter;
	protected AutoCompleteTextView editSearch;
	protected ImageView clear;
	protected ViewGroup initialDescription;
	protected GridView items;
	protected EmptyScreenView empty;
	private String query;

	void afterViews() {
		items.setAdapter(adapter);
		empty.bind(EmptyScreenView.EmptyType.SEARCH, view -> clearQuery());
		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Searches only from three characters on: "ab" clears the results, while "abc"
				// starts a search that passes the application's child flag. Only the reply to the
				// query still typed is shown, so a late reply can't overwrite newer results.
				query = s.toString();
				final String asked = query;
				if (s.length() > 2) searchController.doSearch(asked, ((ZedComicsApplication) getActivity().getApplication()).isChild(), new ResponseCall<List<ComicSearch>>() {
					@Override
					public void success(List<ComicSearch> search) {
						// Example: "abc" is sent, then "abcd" is typed before its reply comes
						// back; the "abc" reply then meets query "abcd" and is dropped.
						if (asked.equals(query)) SearchFragment.this.success(search);
					}

					@Override
					public void error(RestError restError) {
						if (asked.equals(query)) SearchFragment.this.error(restError);
					}
				});
				else {
					adapter.clear();
					adapter.notifyDataSetChanged();
					adjustEmpty();
				}
				adjustCloseButton(s.length());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void adjustCloseButton(int length) {
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the search box
		// does not resize as text appears or vanishes.
		clear.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	void clearQuery() {
		// Setting empty text also fires onTextChanged with length 0, which takes the short-query
		// branch.
		editSearch.setText("");
		clear.setVisibility(View.INVISIBLE);
		adapter.clear();
		adapter.notifyDataSetChanged();
		adjustEmpty();

	}

	@Override
	public void success(List<ComicSearch> search) {
		adapter.setItems(search);
		adapter.notifyDataSetChanged();
		adjustEmpty();
	}

	private void adjustEmpty() {

		if (empty == null) {
			return;
		}

		// With no results and text "abc", the empty screen shows. With no results and no text, the
		// initial description shows instead. Once results exist, both are hidden.
		boolean isEmpty = adapter.getCount() == 0;
		boolean stringEmpty = editSearch.getText().toString().isEmpty();

		if (empty != null) {
			empty.setVisibility(isEmpty && !stringEmpty ? View.VISIBLE : View.GONE);
		}

		initialDescription.setVisibility(isEmpty && stringEmpty ? View.VISIBLE : View.GONE);

	}

	@Override
	public void error(RestError restError) {
		adapter.clear();
		adapter.notifyDataSetChanged();
		if (empty != null) {
			// Shown whatever the text, unlike in adjustEmpty, and initialDescription is left as it
			// was.
			empty.setVisibility(View.VISIBLE);
		}
	}


}
