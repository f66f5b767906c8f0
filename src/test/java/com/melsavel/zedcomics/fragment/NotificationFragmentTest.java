/*
 * Opens the notifications tab, waits for its three notices and taps each in turn, checking the
 * intent that row starts. A comic notice goes to ComicDetailActivity_ with comicId 103, a playlist
 * notice goes to CardDetailsActivity_ with issueId 1, and the third starts nothing.
 */
package com.melsavel.zedcomics.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.CardDetailsActivity_;
import com.melsavel.zedcomics.activity.ComicDetailActivity_;
import com.melsavel.zedcomics.activity.HomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The notifications, each opening its comic or playlist. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.signedIn("+5511970000005", true);
    }

    /**
     * Returns the next intent started after the tap, or null when the tap starts none.
     */
    private static Intent open(ListView list, int position) {
        list.getChildAt(position).performClick();
        return TestHost.nextStarted();
    }

    @Test
    public void listOpensTheComicOrThePlaylist() {
        ListView list = HomeActivityTest.tab(HomeActivityTest.startHome(), 3).getView().findViewById(R.id.notifications);
        TestHost.idleUntil(() -> list.getCount() == 3);
        TestHost.waitFor(50);
        assertTrue(HomeActivityTest.texts(list).containsAll(Arrays.asList("Nova edição", "Capitã Aurora #3 já está disponível.")));

        Intent comic = open(list, 0);
        assertEquals(ComicDetailActivity_.class.getName(), comic.getComponent().getClassName());
        assertEquals(103, comic.getIntExtra("comicId", 0));
        Intent playlist = open(list, 1);
        assertEquals(CardDetailsActivity_.class.getName(), playlist.getComponent().getClassName());
        assertEquals(1, playlist.getExtras().get("issueId"));
        // The playlist screen shows its four issues under the header row.
        RecyclerView issues = TestHost.launch(playlist).findViewById(R.id.items);
        TestHost.idleUntil(() -> issues.getAdapter().getItemCount() == 5);
        assertNull("a notice without a target opens nothing", open(list, 2));
    }
}
