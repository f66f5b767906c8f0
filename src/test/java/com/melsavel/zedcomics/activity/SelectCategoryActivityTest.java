/*
 * Tests the category choice screen that a signed-in user without favourites reaches from the
 * launcher. setUp launches the launcher intent, waits out the splash delay, follows to
 * SelectCategoryActivity_ and waits until the RecyclerView adapter has items. toggle clicks the
 * row bound at an adapter position, so that position must be laid out first. The tests check that
 * confirm needs three choices, that a checked row shows the selected color after rows are recycled
 * by scrolling, and that a confirmed choice reaches both Prefs_ and the server.
 */
package com.melsavel.zedcomics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.persistence.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user without favourite categories chooses at least three, which opens home. */
@RunWith(RobolectricTestRunner.class)
public class SelectCategoryActivityTest {

    private SelectCategoryActivity_ screen;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestHost.start();
        // With false, the launcher route below lands on the category screen that follow returns.
        TestHost.signedIn("+5511970000001", false);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        TestHost.launch(launcher);
        // 2000 ms is the splash delay after which SplashActivityTest sees the route start.
        TestHost.waitFor(2000);
        screen = TestHost.follow();
        grid = screen.findViewById(R.id.categories);
        // Categories load asynchronously; toggling before this would find no rows.
        TestHost.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
    }

    private void toggle(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // positions off screen need scrolling first.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Posts a fresh sign-in for the same phone and returns the raw JSON body, so the test can read
     * what the server now holds for this user.
     */
    private static String signInAgain() throws java.io.IOException {
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("http://localhost:" + TestHost.PORT + "/api/new-login")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                        "{\"authorizationCode\":\"stub-idtoken:+5511970000001\"}")).build()).execute().body().string();
    }

    @Test
    public void choosingThreeSavesThemAndOpensHome() throws Exception {
        // Seven categories, as the category route in RouteGroupsTest also returns.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertTrue(HomeActivityTest.texts(grid).containsAll(java.util.Arrays.asList("Ação", "Romance")));
        toggle(0);
        toggle(3);
        toggle(5);
        screen.findViewById(R.id.confirm_button).performClick();
        // A one-element array lets the lambda keep the intent it polled, since nextStarted hands
        // each intent out once.
        Intent[] next = new Intent[1];
        TestHost.idleUntil(() -> (next[0] = TestHost.nextStarted()) != null);
        assertEquals(HomeActivity_.class.getName(), next[0].getComponent().getClassName());
        // The local flag is set as well as the server's.
        assertTrue(new Prefs_(screen).selectedFavorites().get());
        // The server kept them: a new sign-in of this phone says the favourites are chosen.
        assertTrue(signInAgain().contains("\"selectedFavorites\":true"));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void aRowScrolledInForAnotherCategoryChecksThatCategory() {
        toggle(0);
        toggle(1);
        toggle(2);
        // On a short screen, row by row to the last category: its row is one that the first row left.
        int row = grid.getChildAt(0).getHeight();
        grid.scrollBy(0, row);
        TestHost.waitFor(50);
        grid.scrollBy(0, row);
        TestHost.waitFor(50);
        toggle(6);
        TextView name = grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.category_name);
        // The row now showing position 6 must take its checked color from that category, not from
        // the row it reuses.
        assertEquals(screen.getColor(R.color.selected_tab_item), name.getCurrentTextColor());
    }

    @Test
    public void confirmNeedsThreeCategories() {
        View confirm = screen.findViewById(R.id.confirm_button);
        // Enabled only from three checked categories: none, then two, keep it disabled.
        assertFalse(confirm.isEnabled());
        toggle(0);
        toggle(1);
        assertFalse(confirm.isEnabled());
        toggle(2);
        assertTrue(confirm.isEnabled());
        // Alpha 1 when enabled and 0.2 when disabled.
        assertEquals(1f, confirm.getAlpha(), 0f);
        // Unchecking one of the three drops the count to two and disables confirm again.
        toggle(1);
        assertFalse(confirm.isEnabled());
        assertEquals(0.2f, confirm.getAlpha(), 0f);
    }
}
