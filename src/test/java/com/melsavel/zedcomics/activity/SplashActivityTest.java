/*
 * Tests where the splash routes a user once its delay has passed. routeFrom builds SplashActivity_
 * with a given intent, asserts that nothing has started yet, advances 2000 ms and returns the
 * started intent. A signed-out user goes to LoginActivity_. A signed-in user goes to
 * HomeActivity_, or to SelectCategoryActivity_ once the selectedFavorites preference is false. A
 * comic link is kept in Prefs_ while signed out and passed on as a comicId extra when signed in.
 */
package com.melsavel.zedcomics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.persistence.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher opens the splash, which routes the user after its delay. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    private Intent routeFrom(Intent launch) {
        // setup runs the activity through create, start and resume, so the splash has already
        // scheduled its route.
        Robolectric.buildActivity(SplashActivity_.class, launch).setup();
        assertNull("routes only after the splash delay", TestHost.nextStarted());
        TestHost.waitFor(2000);
        return TestHost.nextStarted();
    }

    private Intent launcher() {
        // The same intent a home-screen launcher would use to start the app.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void signedOutGoesToSignIn() {
        Intent next = routeFrom(launcher());
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // Launching the routed intent checks that the sign-in screen starts.
        TestHost.launch(next);
    }

    @Test
    public void signedInGoesHomeOrToTheCategoryChoice() {
        TestHost.signedIn("+5511999990000", true);
        assertEquals(HomeActivity_.class.getName(), routeFrom(launcher()).getComponent().getClassName());

        // Same signed-in user; only the preference changes, and with it the route.
        new Prefs_(RuntimeEnvironment.getApplication()).selectedFavorites().put(false);
        assertEquals(SelectCategoryActivity_.class.getName(), routeFrom(launcher()).getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensTheComicOrIsKeptUntilSignIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/issue/102"));
        Intent next = routeFrom(link);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // Signed out, the id from the link's /issue/ path is stored for after sign-in.
        assertEquals(102, (int) new Prefs_(RuntimeEnvironment.getApplication()).deepLinkComicId().get());

        TestHost.signedIn("+5511999990000", true);
        next = routeFrom(link);
        assertEquals(ComicDetailActivity_.class.getName(), next.getComponent().getClassName());
        // Signed in, the same link opens the detail screen with that id.
        assertEquals(102, next.getIntExtra("comicId", 0));
    }
}
