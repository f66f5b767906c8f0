/*
 * Walks the explore tab from its category grid into one category's titles, then into a title's
 * issue list in CardDetailsActivity_, and back again. The grid and the title list live on the same
 * page. Choosing a category hides the grid, shows the titles and sets the toolbar title to the
 * category name, and onBackPressed on the home undoes both.
 */
package com.melsavel.zedcomics.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.CardDetailsActivity_;
import com.melsavel.zedcomics.activity.HomeActivityTest;
import com.melsavel.zedcomics.activity.HomeActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Categories, the titles of one, a title's issues; back returns to the grid. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.signedIn("+5511970000003", true);
    }

    @Test
    public void categoryThenTitleThenItsIssuesAndBackToTheGrid() {
        HomeActivity_ home = HomeActivityTest.startHome();
        View page = HomeActivityTest.tab(home, 1).getView();
        GridView grid = page.findViewById(R.id.items);
        TestHost.idleUntil(() -> grid.getCount() > 0);
        // Romance holds no title, so the explore grid leaves it out.
        assertEquals(6, grid.getCount());
        // The pause lets the grid's children settle before their texts are read.
        TestHost.waitFor(50);
        assertTrue(HomeActivityTest.texts(grid).containsAll(Arrays.asList("Ação", "Terror")));

        // Taps the first category, which is Ação, as the toolbar check below confirms.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ListView titles = page.findViewById(R.id.first_items);
        TestHost.idleUntil(() -> titles.getCount() > 0);
        TestHost.waitFor(50);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Ação", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(HomeActivityTest.texts(titles).containsAll(Arrays.asList("Capitã Aurora", "Lâmina do Vento", "Noite Sem Fim")));

        // Tapping a title starts CardDetailsActivity_ instead of opening anything inside the tab.
        titles.getChildAt(0).performClick();
        Intent issues = TestHost.nextStarted();
        assertEquals(CardDetailsActivity_.class.getName(), issues.getComponent().getClassName());
        CardDetailsActivity_ details = TestHost.launch(issues);
        RecyclerView list = details.findViewById(R.id.items);
        // The header row and the title's three issues.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(HomeActivityTest.texts(details.getWindow().getDecorView()).contains("Capitã Aurora"));
        // The header names the title's authors and publisher.
        assertTrue(HomeActivityTest.texts(list.getChildAt(0)).containsAll(Arrays.asList("Ana Lima", "Bruno Costa", "Editora Horizonte")));

        // Back on the home returns from the titles to the grid instead of leaving the tab, and
        // restores the tab's own toolbar title.
        home.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Explorar", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
