/*
 * Drives the search tab through its query field. Results load from the third character, and
 * tapping a result's cover opens ComicDetailActivity_. The clear button empties both the field and
 * the list and brings back the initial description, and a query with no match shows the empty
 * view. setUp keeps the tab's page, result grid and query field for both tests.
 */
package com.melsavel.zedcomics.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.ComicDetailActivity_;
import com.melsavel.zedcomics.activity.HomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search results, opening one, clearing, and the empty screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private View page;
    private GridView results;
    private EditText query;

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.signedIn("+5511970000004", true);
        page = HomeActivityTest.tab(HomeActivityTest.startHome(), 2).getView();
        results = page.findViewById(R.id.items);
        query = page.findViewById(R.id.edit_search);
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void resultsOpenTheComicClearEmptiesAndNoResultShowsTheEmptyScreen() {
        query.setText("aurora");
        TestHost.idleUntil(() -> results.getCount() == 3);
        TestHost.waitFor(50);
        results.getChildAt(0).findViewById(R.id.cover_comic).performClick();
        assertEquals(ComicDetailActivity_.class.getName(), TestHost.nextStarted().getComponent().getClassName());

        page.findViewById(R.id.clear).performClick();
        assertEquals(0, results.getCount());
        assertEquals("", query.getText().toString());
        // After clearing, the initial description shows again, not the empty view.
        assertEquals(View.VISIBLE, visibility(R.id.initial_description));

        query.setText("zzzz");
        TestHost.idleUntil(() -> visibility(R.id.empty) == View.VISIBLE);
        assertEquals(0, results.getCount());
    }

    @Test
    public void searchStartsFromTheThirdCharacter() {
        query.setText("au");
        TestHost.waitFor(50);
        assertEquals(0, results.getCount());
        query.append("r");
        TestHost.idleUntil(() -> results.getCount() == 3);
        // Deleting back to two characters empties the results at once, without waiting for a
        // request.
        query.getText().delete(2, 3);
        assertEquals(0, results.getCount());
        // The reply to a query deleted before it arrived fills nothing.
        query.append("r");
        // Adding and removing the third character before the reply arrives leaves a request for
        // "aur" in flight; after settling, its reply must not fill the list.
        query.getText().delete(2, 3);
        TestHost.settle();
        assertEquals(0, results.getCount());
    }
}
