/*
 * Drives the home feed of a signed-in user through Robolectric against the test server that
 * TestHost starts, tapping banners and cards and checking which screen each tap starts. The
 * helpers chain: feed waits for the first tab's list to fill, row scrolls a position into view and
 * returns its bound item view, and target reduces a started intent to "short class name:id" so a
 * whole carousel can be compared as a set. The section-list tests go on into CardDetailsActivity_,
 * covering both paging and recovery from a failed page.
 */
package com.melsavel.zedcomics.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gtomato.android.ui.widget.CarouselView;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.CardDetailsActivity_;
import com.melsavel.zedcomics.activity.HomeActivityTest;
import com.melsavel.zedcomics.activity.HomeActivity_;
import com.melsavel.zedcomics.activity.ReaderActivity_;
import com.melsavel.zedcomics.adapter.PlaylistAdapter;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.model.Catalog;
import com.melsavel.zedcomics.utils.CardType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The home feed, its banners and cards, and where each leads. */
@RunWith(RobolectricTestRunner.class)
public class CatalogFragmentTest {

    /**
     * Each test starts the server and signs the same user in before any screen is built, so the
     * home loads that user's feed.
     */
    @Before
    public void setUp() {
        TestHost.start();
        TestHost.signedIn("+5511970000002", true);
    }

    private static RecyclerView feed(HomeActivity_ home) {
        RecyclerView feed = HomeActivityTest.tab(home, 0).getView().findViewById(R.id.recycler_list);
        // Waits until the adapter holds rows, so callers never index an empty feed.
        TestHost.idleUntil(() -> feed.getAdapter().getItemCount() > 0);
        return feed;
    }

    private static View row(RecyclerView feed, int position) {
        feed.scrollToPosition(position);
        // The short wait lets the scroll lay the row out; until then
        // findViewHolderForAdapterPosition can return null for a position that was off screen.
        TestHost.waitFor(50);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Where a tap on each banner of the carousel leads: "activity:extra". */
    private static Set<String> bannerTargets(View row) {
        CarouselView carousel = row.findViewById(R.id.carousel);
        // A set makes the check independent of carousel order and of a banner repeated among its
        // children.
        Set<String> targets = new HashSet<>();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            carousel.getChildAt(i).findViewById(R.id.card_background).performClick();
            targets.add(target(TestHost.nextStarted()));
        }
        return targets;
    }

    private static String target(Intent intent) {
        // Reads comicId when the intent carries it and issueId otherwise, so a banner to a comic
        // gives ".activity.ComicDetailActivity_:102" and one to a list gives
        // ".activity.CardDetailsActivity_:1".
        return intent.getComponent().getShortClassName() + ":" + intent.getExtras().get(
                intent.hasExtra("comicId") ? "comicId" : "issueId");
    }

    @Test
    public void bannersAndCardsLeadToTheirComicsAndLists() {
        RecyclerView feed = feed(HomeActivityTest.startHome());
        // Five rows: the banner carousel and four sections, with no continue-reading row because
        // nothing has been read yet.
        assertEquals(5, feed.getAdapter().getItemCount());
        assertEquals(new HashSet<>(java.util.Arrays.asList(".activity.ComicDetailActivity_:102", ".activity.CardDetailsActivity_:1")),
                bannerTargets(row(feed, 0)));

        View news = row(feed, 1);
        assertTrue(HomeActivityTest.texts(news).contains("Novidades"));
        news.findViewById(R.id.card_background).performClick();
        Intent list = TestHost.nextStarted();
        assertEquals(CardDetailsActivity_.class.getName(), list.getComponent().getClassName());
        CardDetailsActivity_ details = TestHost.launch(list);
        RecyclerView items = details.findViewById(R.id.items);
        // The home holds 6 news; loading more brings all 8 issues (plus the header row).
        TestHost.idleUntil(() -> items.getAdapter().getItemCount() == 9);
        // A further page comes after the cards shown.
        int first = ((PlaylistAdapter) items.getAdapter()).getItem(1).getId();
        // Feeds the activity's callback directly with a second and last page holding card 401. The
        // count goes from 9 to 10, the first card keeps its place and 401 lands at index 9, so a
        // page is appended after the header and the existing cards rather than replacing them.
        details.success(new Gson().fromJson("{\"cards\":[{\"id\":401,\"title\":{\"name\":\"Noite Sem Fim\"}}],\"currentPage\":2,\"totalPages\":2}", Catalog.class));
        assertEquals(10, items.getAdapter().getItemCount());
        assertEquals(first, ((PlaylistAdapter) items.getAdapter()).getItem(1).getId());
        assertEquals(401, ((PlaylistAdapter) items.getAdapter()).getItem(9).getId());

        row(feed, 2).findViewById(R.id.card_background).performClick();
        assertEquals(".activity.ComicDetailActivity_:302", target(TestHost.nextStarted()));
    }

    @Test
    public void sectionListAsksAgainForAFailedPageAndFetchesTheHomeWithoutCards() {
        row(feed(HomeActivityTest.startHome()), 1).findViewById(R.id.card_background).performClick();
        Intent list = TestHost.nextStarted();
        // Stopping the server before launch makes the list's first page request fail.
        TestHost.stopServer();
        CardDetailsActivity_ details = TestHost.launch(list);
        TestHost.settle();
        TestHost.start(); // the server is back, with a new session for the user
        TestHost.signedIn("+5511970000002", true);
        RecyclerView items = details.findViewById(R.id.items);
        // The header plus the six news the home passed in are shown even though the request
        // failed.
        assertEquals("the home's 6 news", 7, items.getAdapter().getItemCount());
        // Scrolling asks again for the failed page, now against the restarted server, which brings
        // the count to 9.
        items.scrollBy(0, 200);
        TestHost.idleUntil(() -> items.getAdapter().getItemCount() == 9);

        // An intent with only the card type and no cards makes the screen fetch the home itself.
        CardDetailsActivity_ fetched = TestHost.launch(CardDetailsActivity_.intent(RuntimeEnvironment.getApplication()).cardType(CardType.NEWS).get());
        RecyclerView fetchedItems = fetched.findViewById(R.id.items);
        TestHost.idleUntil(() -> fetchedItems.getAdapter().getItemCount() == 9);
        // The loading dialog shown for that fetch must be closed once the nine rows are in.
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void continueReadingOpensTheReader() {
        // The user downloaded an issue and read its first page.
        LibraryFragmentTest.download(101, false);
        // Opening the reader on the downloaded issue records reading progress, which adds a sixth
        // feed row at position 5.
        TestHost.launch(ReaderActivity_.intent(RuntimeEnvironment.getApplication()).comicId(101).get());
        TestHost.waitFor(100);
        RecyclerView feed = feed(HomeActivityTest.startHome());
        assertEquals(6, feed.getAdapter().getItemCount());
        View reading = row(feed, 5);
        assertTrue(HomeActivityTest.texts(reading).contains("Capitã Aurora"));
        reading.findViewById(R.id.card_background).performClick();
        assertEquals(".activity.ReaderActivity_:101", target(TestHost.nextStarted()));
        // Back at the top and down again, each row shows its own section.
        row(feed, 0);
        String[] sections = {"Novidades", "Escolha do editor", "Recomendados para você", "Mais lidos"};
        for (int i = 1; i < 5; i++) {
            assertEquals(sections[i - 1], HomeActivityTest.texts(row(feed, i)).get(0));
        }
    }

    @Test
    public void childModeShowsTheChildrensHome() {
        ((ZedComicsApplication) RuntimeEnvironment.getApplication()).setChild(true);
        RecyclerView feed = feed(HomeActivityTest.startHome());
        assertEquals(new HashSet<>(java.util.Collections.singletonList(".activity.ComicDetailActivity_:202")),
                bannerTargets(row(feed, 0)));
    }
}
