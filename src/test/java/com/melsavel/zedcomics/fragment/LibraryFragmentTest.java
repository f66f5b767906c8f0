/*
 * Exercises the library tab against real downloads. setUp downloads issues 101 and 201 through
 * their detail screens, marks 101 as a favourite, then opens tab 4 and keeps its grid and filter
 * field for the tests. Tab 0 of the tab layout lists downloads and tab 1 lists favourites.
 * Deleting goes through edit mode, a selection, the confirm button and an AlertDialog, and the
 * tests check both the page files on disk and the ResumedComic records in Realm.
 */
package com.melsavel.zedcomics.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.material.tabs.TabLayout;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.ComicDetailActivity_;
import com.melsavel.zedcomics.activity.HomeActivityTest;
import com.melsavel.zedcomics.activity.HomeActivity_;
import com.melsavel.zedcomics.interfaces.ComicCover;
import com.melsavel.zedcomics.persistence.RealmHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Downloads from local storage, favourites from the server, the filter, deleting downloads. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    private HomeActivity_ home;
    private GridView items;
    private EditText filter;

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.signedIn("+5511970000006", true);
        // The user downloaded two free issues from their detail screens, and saved the first as a favourite.
        download(101, true);
        download(201, false);
        home = HomeActivityTest.startHome();
        HomeActivityTest.tab(home, 4);
        items = home.findViewById(R.id.items);
        filter = home.findViewById(R.id.edit_search);
    }

    /**
     * CatalogFragmentTest also uses this helper to give its user a downloaded issue. It waits for
     * the download button to appear, which marks the detail as loaded, and returns only once Realm
     * reports the issue 100 percent downloaded.
     */
    static void download(int comicId, boolean favourite) {
        ComicDetailActivity_ detail = Robolectric.buildActivity(ComicDetailActivity_.class,
                ComicDetailActivity_.intent(RuntimeEnvironment.getApplication()).comicId(comicId).get()).setup().get();
        TestHost.idleUntil(() -> detail.findViewById(R.id.download_button).getVisibility() == android.view.View.VISIBLE);
        // The save button toggles, so it is clicked only when it is not already selected;
        // otherwise a saved issue would be unsaved.
        if (favourite && !detail.findViewById(R.id.save_button).isSelected()) {
            detail.findViewById(R.id.save_button).performClick();
        }
        detail.findViewById(R.id.download_button).performClick();
        TestHost.idleUntil(() -> RealmHelper_.getInstance_(detail).percentDownload(comicId) == 100);
    }

    /** The delete confirmation on screen, or null. */
    private static androidx.appcompat.app.AlertDialog confirmation() {
        // Scans every dialog shown so far and returns the first AppCompat AlertDialog still
        // showing, so a dismissed confirmation counts as none.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                return (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        return null;
    }

    private List<String> titles() {
        // The pause lets the grid lay out its children before their texts are read.
        TestHost.waitFor(50);
        return HomeActivityTest.texts(items);
    }

    @Test
    public void downloadsFavouritesAndDeletingThroughEditMode() {
        assertEquals(2, items.getCount());
        assertTrue(titles().containsAll(java.util.Arrays.asList("Capitã Aurora", "Turma do Quintal")));

        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Favourites come from the server, so the tab needs time to load, and only issue 101 was
        // saved.
        TestHost.idleUntil(() -> items.getCount() == 1);
        assertTrue(titles().contains("Capitã Aurora"));

        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        home.findViewById(R.id.edit_toolbar).performClick();
        TestHost.waitFor(50);
        // In edit mode a tap on a cover selects the issue instead of opening it.
        items.getChildAt(0).findViewById(R.id.cover_comic).performClick();
        java.io.File pages = new java.io.File(DownloadManager_.getInstance_(home).getEditionPath((ComicCover) items.getItemAtPosition(0)));
        // The first item's edition folder holds four page files before the deletion and none
        // after, while the grid and Realm each drop to one item.
        assertEquals(4, pages.list().length);
        home.findViewById(R.id.confirm_button).performClick();
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(50);
        assertEquals(0, pages.list().length);
        assertEquals(1, items.getCount());
        assertEquals(1, RealmHelper_.getInstance_(home).getItems(com.melsavel.zedcomics.model.ResumedComic.class).size());
    }

    @Test
    public void filterFromTheThirdCharacter() {
        // Two characters do not filter, so both downloads stay; from the third character on, "tur"
        // keeps only Turma do Quintal.
        filter.setText("tu");
        assertEquals(2, items.getCount());
        filter.setText("tur");
        assertEquals(1, items.getCount());
        assertTrue(titles().contains("Turma do Quintal"));

        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TestHost.idleUntil(() -> items.getCount() == 1);
        TestHost.waitFor(10);
        // The filter also applies to favourites. "quintal" matches nothing there because only
        // Capitã Aurora was saved, and the empty view shows.
        filter.setText("quintal");
        TestHost.idleUntil(() -> items.getCount() == 0 && home.findViewById(R.id.empty).getVisibility() == android.view.View.VISIBLE);
        filter.setText("aurora");
        TestHost.idleUntil(() -> items.getCount() == 1);
    }

    @Test
    public void deletingAsksFirstAndCancelKeepsTheDownload() {
        home.findViewById(R.id.edit_toolbar).performClick();
        TestHost.waitFor(50);
        // With nothing selected, the confirm button asks nothing.
        home.findViewById(R.id.confirm_button).performClick();
        assertNull("nothing chosen, nothing asked", confirmation());
        items.getChildAt(1).findViewById(R.id.cover_comic).performClick();
        home.findViewById(R.id.confirm_button).performClick();
        // Cancelling closes the dialog and leaves both the grid and the two Realm records
        // untouched.
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.waitFor(50);
        assertNull(confirmation());
        assertEquals(2, items.getCount());
        assertEquals(2, RealmHelper_.getInstance_(home).getItems(com.melsavel.zedcomics.model.ResumedComic.class).size());
    }
}
