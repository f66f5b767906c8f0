/*
 * Opens the terms or the privacy policy from the profile and checks the API URL its web view
 * loads. It then taps the accept menu item and waits for the item to hide. The first test confirms
 * acceptance in local Realm storage and again after a profile reload. The second shows that
 * accepting one document leaves the other's accept item in place.
 */
package com.melsavel.zedcomics.activity;

import static com.melsavel.zedcomics.activity.ProfileActivityTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.persistence.RealmHelper_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The terms of service and the privacy policy, read and accepted from the profile. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * Each call goes through openProfile, so it builds a fresh home and profile, and the profile
     * is loaded again.
     */
    private static InfoActivity_ open(int item) {
        openProfile().findViewById(item).performClick();
        return TestHost.follow();
    }

    @Test
    public void acceptingTheTermsRecordsItOnTheServerAndLocally() throws Exception {
        TestHost.signedIn("+5511912340031", true);
        InfoActivity_ terms = open(R.id.terms);
        String url = shadowOf(terms.webview).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/api/termsofservice/BR/android"));
        // A direct request with a plain OkHttp client checks that the loaded URL itself answers
        // 200.
        assertEquals(200, new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().code());
        assertTrue(terms.accept.isVisible());

        shadowOf(terms).clickMenuItem(R.id.accept);
        // The accept item hides only once the acceptance request answers, so the test polls
        // instead of checking right away.
        TestHost.idleUntil(() -> !terms.accept.isVisible());
        assertTrue(RealmHelper_.getInstance_(terms).getProfile().getSignedTerms().isTermsOfService());
        // From the server again: the profile reloads on opening the profile.
        assertFalse(open(R.id.terms).accept.isVisible());
    }

    @Test
    public void eachDocumentOffersItsOwnAcceptUntilSigned() {
        TestHost.signedIn("+5511912340032", true);
        InfoActivity_ policy = open(R.id.policy);
        assertTrue(shadowOf(policy.webview).getLastLoadedUrl().endsWith("/api/privacypolicy/BR/android"));
        shadowOf(policy).clickMenuItem(R.id.accept);
        TestHost.idleUntil(() -> !policy.accept.isVisible());
        // The terms still offer accept after the policy was signed, because each document keeps
        // its own signed flag.
        assertTrue(open(R.id.terms).accept.isVisible());
        assertFalse(open(R.id.policy).accept.isVisible());
    }
}
