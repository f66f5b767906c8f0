/*
 * Tests the reader end to end under Robolectric with native graphics. setUp signs a user in
 * through TestHost, and most tests then reach a ReaderActivity_ through download, which downloads
 * a comic from its detail screen. Small helpers read the page indicator, the pager's ReaderAdapter
 * and whether any pager child's guide view holds a touch listener. Reading state outlives a single
 * activity in several places: stored pages in Realm, Prefs_, the UserController_ progress values
 * and the server on TestHost.PORT. The tests rely on this to reopen the reader at a saved
 * position. Actions are followed by TestHost.settle, waitFor or idleUntil so that queued
 * main-looper work runs before the assertions.
 */
package com.melsavel.zedcomics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.adapter.ReaderAdapter;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.persistence.RealmHelper_;
import com.melsavel.zedcomics.view.PanelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import io.realm.Realm;

/** Downloading a comic the user may read, and reading it, in the graphics mode the start runs the app in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest {

    /**
     * Bearer token returned when setUp signs in;
     * readsPagesInOrderToTheEndMessageAndKeepsThePosition sends it on a direct HTTP request to
     * check what the server recorded.
     */
    private String token;

    @Before
    public void setUp() {
        TestHost.start();
        token = TestHost.signedIn("+5511988887777", true); // the stand-in's subscriber
    }

    /**
     * Application-scoped controller; download polls its downloadProgress, and the reading tests
     * read getProgress from it.
     */
    private static UserController_ users() {
        return UserController_.getInstance_(RuntimeEnvironment.getApplication());
    }

    /** Downloads the comic from its detail page and opens the reader that the page starts. */
    private ReaderActivity_ download(int comicId) {
        // Goes through the detail screen's own helper so the download starts the same way a user
        // would start it.
        ComicDetailActivity_ detail = ComicDetailActivityTest.open(comicId);
        detail.findViewById(R.id.download_button).performClick();
        // Runs the looper until every page is stored (progress 100); only then does the detail
        // screen show its read button and start the reader.
        TestHost.idleUntil(() -> users().downloadProgress(comicId) == 100);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.read_button).getVisibility());
        // follow returns the activity the detail screen started, which is the reader for this
        // comic.
        return TestHost.follow();
    }

    /**
     * Indicator text has the form "position de total", where the total counts the end message
     * page, for example "2 de 5" for four pages plus the message.
     */
    private static String indicator(ReaderActivity_ reader) {
        return ((TextView) reader.findViewById(R.id.pages_indicator)).getText().toString();
    }

    /**
     * Items come in pager order, which is reversed for right-to-left comics: item 0 is the last
     * page.
     */
    private static ReaderAdapter pages(ReaderActivity_ reader) {
        return (ReaderAdapter) reader.getReaderPager().getAdapter();
    }

    /** With the guided view on, the shown page's guide overlay takes the touches that turn panels. */
    private static boolean guideTakesTouches(ReaderActivity_ reader) {
        // Only the pager's attached children are checked, so the result is true if any page kept
        // around the shown one has a listener.
        for (int i = 0; i < reader.getReaderPager().getChildCount(); i++) {
            View guide = reader.getReaderPager().getChildAt(i).findViewById(R.id.guide);
            // The shadow exposes the listener given to setOnTouchListener; null means touches fall
            // through to the pager.
            if (shadowOf(guide).getOnTouchListener() != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadSavesThePagesAndResumesWhenHomeOpens() {
        download(101);
        // Reads back the pages that the download stored for comic 101; it has four.
        List<ComicPage> pages = RealmHelper_.getInstance_(RuntimeEnvironment.getApplication()).getPages(101);
        assertEquals(4, pages.size());
        for (ComicPage page : pages) {
            // The path doubles as the failure message, so a bad page is named; each file must lie
            // under a profiles directory and be non-empty.
            assertTrue(page.getLocalPath(), page.getLocalPath().contains("/profiles/") && new File(page.getLocalPath()).length() > 0);
        }

        // Pages stored before their issue had a type open as images; the shown image survives its
        // view being detached and attached again.
        Realm.getDefaultInstance().executeTransaction(realm -> pages.forEach(page -> page.getIssue().setType(null)));
        // Starting the reader straight from an intent with only comicId makes it work from the
        // stored pages, not from the download flow.
        ReaderActivity_ reader = TestHost.launch(ReaderActivity_.intent(RuntimeEnvironment.getApplication()).comicId(101).get());
        TestHost.settle();
        // The first pager child's comic_image is a PanelView, as the cast below relies on.
        View image = reader.getReaderPager().getChildAt(0).findViewById(R.id.comic_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        ViewGroup parent = (ViewGroup) image.getParent();
        // Removing and re-adding the view runs its detach and attach callbacks without rebuilding
        // the page.
        parent.removeView(image);
        parent.addView(image, 0);
        TestHost.settle();
        // Right after reattaching, the view holds no image.
        assertFalse("the page recycled at detach is no longer shown", ((PanelView) image).hasImage());
        // Drawing into a bitmap of the view's own size must run without an image; the test fails
        // here only if draw throws.
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));

        // The third stored page has its file deleted and its flag cleared, which leaves it as an
        // unfinished download.
        ComicPage unfinished = pages.get(2);
        assertTrue(new File(unfinished.getLocalPath()).delete());
        Realm.getDefaultInstance().executeTransaction(realm -> unfinished.setDownloaded(false));

        TestHost.launch(HomeActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // Opening home must fetch it again: the wait ends only when both the flag and the file are
        // back.
        TestHost.idleUntil(() -> unfinished.isDownloaded() && new File(unfinished.getLocalPath()).exists());
    }

    @Test
    public void aPageThatCannotStartStopsNoLaterDownload() {
        // A stored page without its address, left undownloaded, is tried when home opens.
        ComicPage broken = new Gson().fromJson("{\"id\":10999,\"pageNumber\":9,\"issue\":{\"id\":109}}", ComicPage.class);
        // copyToRealmOrUpdate inserts or replaces the row by primary key, so the page stays
        // stored, undownloaded and without an address.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(broken));
        TestHost.launch(HomeActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // Lets home's retry of that page run before the next download starts.
        TestHost.settle();
        // download waits for progress 100 and the read button, so this passes only if the failed
        // page does not block comic 201.
        download(201);
    }

    @Test
    public void readsPagesInOrderToTheEndMessageAndKeepsThePosition() throws Exception {
        ReaderActivity_ reader = download(102);
        // Four pages plus the end message give a total of 5.
        assertEquals("1 de 5", indicator(reader));
        // The first-time tutorial covers the page; the guided view starts once it is closed.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tutorial).getVisibility());
        assertFalse(reader.isActivePanel());
        reader.findViewById(R.id.tutorial).performClick();
        assertTrue(reader.isActivePanel());
        // For a left-to-right comic, adapter item i holds page number i + 1.
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, pages(reader).getItem(i).getPageNumber());
        }
        GridView thumbnails = reader.findViewById(R.id.previews);
        assertEquals("four pages and the end message", 5, thumbnails.getAdapter().getCount());
        // getView with a null convertView builds a fresh thumbnail; clicking position 1 jumps the
        // reader to the second page.
        thumbnails.getAdapter().getView(1, null, thumbnails).performClick();
        assertEquals("2 de 5", indicator(reader));

        reader.findViewById(R.id.super_zoom).performClick();
        // The test does not assume which way the first click switches; it records the mode and
        // checks that the guide's touch listener follows it, then its opposite after the second
        // click.
        boolean guided = reader.isActivePanel();
        assertEquals(guided, guideTakesTouches(reader));
        reader.findViewById(R.id.super_zoom).performClick();
        assertEquals(!guided, guideTakesTouches(reader));
        // Guided view must be on for the page turns below.
        if (!reader.isActivePanel()) {
            reader.findViewById(R.id.super_zoom).performClick();
        }
        // Three turns from page 2 reach page 5; the 100 ms wait after each lets the page change
        // finish.
        for (int i = 0; i < 3; i++) {
            reader.pageRight(false);
            TestHost.waitFor(100);
        }
        reader.pageLeft(false); // guided view on, beside the end message page that has no panels
        reader.pageRight(false);
        TestHost.waitFor(100);
        assertEquals("5 de 5", indicator(reader));
        assertTrue(TestHost.visibleTexts(reader).contains("Continue a história no site da editora!"));
        // Only the pager child that shows the end message layer gets the click on its message.
        for (int i = 0; i < reader.getReaderPager().getChildCount(); i++) {
            View page = reader.getReaderPager().getChildAt(i);
            if (page.findViewById(R.id.end_message_layer).getVisibility() == View.VISIBLE) {
                page.findViewById(R.id.endReadMessage).performClick();
            }
        }
        // Clicking the message starts a view of the URL served by the local server.
        assertEquals("http://localhost:" + TestHost.PORT + "/images/title1.png", TestHost.nextStarted().getDataString());
        // Reaching the end message counts as fully read.
        assertEquals(100, users().getProgress(102));

        okhttp3.Response detail = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://localhost:" + TestHost.PORT + "/api/issues/102").header("Authorization", "Bearer " + token).build()).execute();
        // The server stores the percentage as a JSON string, hence the quoted "100".
        assertTrue("last page reported", detail.body().string().contains("\"percentageReadPage\":\"100\""));

        reader.findViewById(R.id.share_button).performClick();
        Intent share = TestHost.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the same /issue/ path that SplashActivityTest opens as a deep
        // link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Capitã Aurora") && share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/issue/102"));

        reader.finish();
        ReaderActivity_ again = TestHost.launch(ReaderActivity_.intent(RuntimeEnvironment.getApplication()).comicId(102).get());
        // The reader closed on "5 de 5" reopens on "4 de 5", the last comic page, not the end
        // message.
        assertEquals("4 de 5", indicator(again));
    }

    @Test
    public void rightToLeftComicStartsOnTheRightAndCountsReadPages() {
        // The stored value marks the right-to-left tutorial as already seen, so guided view is on
        // at once.
        new Prefs_(RuntimeEnvironment.getApplication()).showRTLReaderTutorial().put(5); // tutorial seen
        ReaderActivity_ reader = download(301);
        assertTrue("guided view on", reader.isActivePanel());
        // Right-to-left order puts page 4 at item 0 and page 1 at item 3.
        assertEquals(4, pages(reader).getItem(0).getPageNumber());
        assertEquals(1, pages(reader).getItem(3).getPageNumber());
        // The reader starts at pager index 3, the rightmost item, which holds page 1.
        assertEquals(3, reader.actualPage());
        assertEquals("1 de 4", indicator(reader));
        // In right-to-left reading, moving left goes forward one page.
        reader.pageLeft(false);
        assertEquals("2 de 4", indicator(reader));
        // Two of four pages read: 2 * 100 / 4 = 50.
        assertEquals(50, users().getProgress(301));
    }

    @Test
    public void rightToLeftComicWithEndMessageReopensOnTheLastPageRead() {
        ReaderActivity_ reader = download(302);
        // Four pages plus the end message, the same total as a left-to-right comic.
        assertEquals("1 de 5", indicator(reader));
        reader.pageLeft(false);
        assertEquals("2 de 5", indicator(reader));
        reader.finish();
        ReaderActivity_ again = TestHost.launch(ReaderActivity_.intent(RuntimeEnvironment.getApplication()).comicId(302).get());
        // The page reached before finishing is restored on reopen, counted in reading order.
        assertEquals("2 de 5", indicator(again));
    }

    @Test
    public void detailShowsDownloadingBelowTenPercentThenOpensTheReaderOnce() {
        ComicDetailActivity_ detail = ComicDetailActivityTest.open(201);
        // Read as 1 of 20 pages, 5 percent is below the ten percent that the test name sets, so
        // only the downloading button shows.
        detail.updateDownload(201, 20, 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.downloading_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.read_button).getVisibility());
        // At 2 of 20, 10 percent, the read button appears and the reader is started.
        detail.updateDownload(201, 20, 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.read_button).getVisibility());
        assertEquals(ReaderActivity_.class.getName(), TestHost.nextStarted().getComponent().getClassName());
        detail.updateDownload(201, 20, 3);
        // A further update starts nothing, so the reader opens only once per download.
        assertNull(TestHost.nextStarted());
    }
}
