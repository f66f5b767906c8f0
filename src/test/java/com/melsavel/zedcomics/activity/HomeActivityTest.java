/*
 * Tests the home screen reached from the launcher and provides startHome and tab, which other
 * tests reuse. startHome launches through the splash and waits before taking home. tab clicks a
 * bottom bar tab and returns the fragment the view pager shows. texts walks a view tree for
 * visible text. The test visits every tab out of order, ending on the first, and checks each tab's
 * page class, toolbar title and edit toolbar, then checks that the account icon starts the
 * profile.
 */
package com.melsavel.zedcomics.activity;

import static com.melsavel.zedcomics.utils.PushAndAnalyticsTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.fragment.CatalogFragment;
import com.melsavel.zedcomics.fragment.ExploreFragment;
import com.melsavel.zedcomics.fragment.LibraryFragment;
import com.melsavel.zedcomics.fragment.NotificationFragment;
import com.melsavel.zedcomics.fragment.SearchFragment;
import com.roughike.bottombar.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The tabs of home, each with its page and title, and the account icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.signedIn("+5511970000007", true);
    }

    /** From the launcher, after the splash: home, with the first API answers in. */
    public static HomeActivity_ startHome() {
        // The launcher intent goes through the splash first; the 2000 ms wait lets it hand over
        // before follow takes the home activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        TestHost.launch(launcher);
        TestHost.waitFor(2000);
        HomeActivity_ home = TestHost.follow();
        // A further short wait lets home's first API answers arrive before the caller inspects it.
        TestHost.waitFor(100);
        return home;
    }

    /** Chooses the tab at position through the bottom bar and returns the page the pager shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(HomeActivity_ home, int position) {
        ((BottomBar) home.findViewById(R.id.bottom_bar)).getTabAtPosition(position).performClick();
        TestHost.waitFor(100);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The fragment manager can hold neighbouring pager pages too, so a fragment qualifies only
        // if its view sits directly in the pager and its user-visible hint is set.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pager
                    && pager.indexOfChild(fragment.getView()) >= 0 && fragment.getUserVisibleHint()) {
                return (T) fragment;
            }
        }
        // The test fails here rather than returning null when no page qualifies.
        throw new AssertionError("no page shown");
    }

    /** The texts of the visible TextViews under view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view stops the walk, so no text inside a hidden container is collected; empty
        // TextViews are skipped as well.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    @Test
    public void eachTabShowsItsPageAndTitleAndTheIconOpensTheProfile() {
        HomeActivity_ home = startHome();
        // Home is tracked once as its screen and once as its first tab.
        assertEquals(2, tracked("Home"));
        Class<?>[] pages = {CatalogFragment.class, ExploreFragment.class, SearchFragment.class,
                NotificationFragment.class, LibraryFragment.class};
        String[] titles = {"Início", "Explorar", "Buscar", "Notificações", "Biblioteca"};
        TextView title = home.findViewById(R.id.toolbar_title);
        // The order starts at the last tab, so every index, including 0, is reached by an actual
        // tab change.
        for (int i : new int[]{4, 2, 3, 1, 0}) {
            assertTrue(pages[i].isInstance(tab(home, i)));
            assertEquals(titles[i], title.getText().toString());
            // Only index 4 shows the edit toolbar; every other tab must hide it.
            assertEquals(i == 4, home.findViewById(R.id.edit_toolbar).getVisibility() == View.VISIBLE);
        }
        home.findViewById(R.id.account_icon).performClick();
        assertEquals(ProfileActivity_.class.getName(), TestHost.nextStarted().getComponent().getClassName());
    }
}
