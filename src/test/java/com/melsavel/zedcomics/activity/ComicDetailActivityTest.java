/*
 * Drives the comic detail screen under Robolectric against the API server TestHost runs, for a
 * user signed in with favourites already chosen. Tests open the screen through open, which waits
 * until the title shows text, and then click views and check the intents started, the toasts, the
 * visibility of views or the library's favourites tab. whoMayRead checks UserController's canRead
 * rule directly, through the free flag and the activeSubscription preference.
 */
package com.melsavel.zedcomics.activity;

import static com.melsavel.zedcomics.utils.PushAndAnalyticsTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.adapter.HomeAdapter;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.interfaces.ComicCover;
import com.melsavel.zedcomics.model.ComicDetail;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.CardType;
import com.melsavel.zedcomics.view.ImageCardView;
import com.melsavel.zedcomics.view.ImageCardView_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The comic's detail page: opening it, favourites, sharing, and the offer for a comic the user may not read. */
@RunWith(RobolectricTestRunner.class)
public class ComicDetailActivityTest {

    /**
     * Runs before each test: TestHost.start clears the app singletons a previous test left, and
     * signedIn stores a server-issued token for this phone in the preferences.
     */
    @Before
    public void setUp() {
        TestHost.start();
        TestHost.signedIn("+5511970000101", true);
    }

    /**
     * A non-empty title is taken as the sign that the comic's detail has been shown, and idleUntil
     * also waits until no request of the app is in flight.
     */
    static ComicDetailActivity_ open(Intent intent) {
        ComicDetailActivity_ detail = TestHost.launch(intent);
        TestHost.idleUntil(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        return detail;
    }

    /**
     * The intent carries only the comicId extra, set through the generated intent builder.
     */
    static ComicDetailActivity_ open(int comicId) {
        return open(ComicDetailActivity_.intent(RuntimeEnvironment.getApplication()).comicId(comicId).get());
    }

    /**
     * Throws ClassCastException if the view is not a ViewGroup.
     */
    private static int childCount(View view) {
        return ((ViewGroup) view).getChildCount();
    }

    @Test
    public void opensFromADeepLinkAListAndACard() {
        // The splash screen gets an ACTION_VIEW link whose path is /issue/102; after two seconds
        // of looper time it is expected to have started the detail screen, which open then
        // launches.
        Robolectric.buildActivity(SplashActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/issue/102"))).setup();
        TestHost.waitFor(2000);
        ComicDetailActivity_ detail = open(TestHost.nextStarted());
        List<String> texts = TestHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("Capitã Aurora", "Edição nº 2", "2020", "Ana Lima", "Bruno Costa",
                "Editora Horizonte", "O eclipse ameaça a cidade.")));
        assertEquals("Editora Horizonte", ((TextView) ((ViewGroup) detail.findViewById(R.id.publishers)).getChildAt(0)).getText().toString());
        // Both counts depend on the server's data for comic 102: three preview pages and two other
        // issues of the same title.
        assertEquals("previews", 3, childCount(detail.findViewById(R.id.previews_container)));
        assertEquals("more from the title", 2, childCount(detail.findViewById(R.id.more_comics)));

        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.more_comics)).getChildAt(0)).findViewById(R.id.image_cover).performClick();
        // A tap on a cover only starts the detail screen for that issue, so only the intent's
        // comicId is checked.
        assertEquals(101, TestHost.nextStarted().getIntExtra("comicId", 0));

        // The card is built and bound outside the home screen from a minimal JSON card, so the tap
        // handler alone decides the comicId it passes on.
        ImageCardView card = ImageCardView_.build(detail);
        card.bind(new Gson().fromJson("{\"id\":302,\"title\":{\"name\":\"Lâmina do Vento\"}}", HomeCard.class), CardType.EDITORS_CHOICE);
        card.findViewById(R.id.card_background).performClick();
        assertEquals(302, open(TestHost.nextStarted()).getIntent().getIntExtra("comicId", 0));
    }

    @Test
    public void favouriteShowsInTheLibraryAndUnfavourites() {
        ComicDetailActivity_ detail = open(201);
        detail.findViewById(R.id.save_button).performClick();
        // The toast appears once the server has answered the save.
        TestHost.idleUntil(() -> "Adicionado aos favoritos.".equals(ShadowToast.getTextOfLatestToast()));

        HomeActivity_ home = TestHost.launch(HomeActivity_.intent(RuntimeEnvironment.getApplication()).get());
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Page 4 is the library; it is selected without a smooth scroll, and the 100 ms wait lets
        // its fragment create the view that getView returns.
        pager.setCurrentItem(4, false);
        TestHost.waitFor(100);
        View library = ((HomeAdapter) pager.getAdapter()).getItem(4).getView();
        ((TabLayout) library.findViewById(R.id.tab_layout)).getTabAt(1).select();
        GridView items = library.findViewById(R.id.items);
        TestHost.idleUntil(() -> items.getAdapter().getCount() == 1);

        detail.findViewById(R.id.save_button).performClick();
        TestHost.idleUntil(() -> "Removido dos favoritos.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.findViewById(R.id.save_button).isSelected());
        ((TabLayout) library.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((TabLayout) library.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Switching to tab 0 and back to tab 1 just above makes the favourites list load again,
        // because choosing the tab that is already selected fires only a reselect; the list must
        // now be empty.
        TestHost.idleUntil(() -> items.getAdapter().getCount() == 0);
    }

    @Test
    public void shareCarriesTheComicsLink() {
        ComicDetailActivity_ detail = open(101);
        // tracked counts the analytics events for this screen name, so one opening must give
        // exactly one.
        assertEquals("screen tracked once", 1, tracked("Issue Details"));
        detail.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser, and the SEND intent sits in its EXTRA_INTENT.
        Intent chooser = TestHost.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The title is form-encoded in the link: "Capitã Aurora" becomes "Capit%C3%A3+Aurora", ã
        // as its UTF-8 bytes and the space as a plus sign.
        assertTrue(text, text.contains("title=Capit%C3%A3+Aurora") && text.endsWith("&issue=101"));
    }

    @Test
    public void aComicTheUserMayNotReadOffersTheSubscription() {
        // Comic 102 is one this user, with no subscription, may not read, so every reading button
        // is hidden and only the subscription offer remains.
        ComicDetailActivity_ detail = open(102);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.only_sign).getVisibility());
        for (int id : new int[]{R.id.download_button, R.id.read_button, R.id.downloading_button}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        detail.findViewById(R.id.only_sign).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.warning).getVisibility());
    }

    /**
     * canRead is true for a free comic, false for a paid one, and true for a paid one once
     * activeSubscription is set; the preference is read at call time, since it changes the answer
     * of the same instance.
     */
    @Test
    public void whoMayRead() {
        UserController_ users = UserController_.getInstance_(RuntimeEnvironment.getApplication());
        ComicCover free = new Gson().fromJson("{\"isFree\":true}", ComicDetail.class);
        ComicCover paid = new Gson().fromJson("{\"isFree\":false}", ComicDetail.class);
        assertTrue(users.canRead(free));
        assertFalse(users.canRead(paid));
        new Prefs_(RuntimeEnvironment.getApplication()).activeSubscription().put(true);
        assertTrue(users.canRead(paid));
    }
}
