/*
 * Tests the profile screen as reached through openProfile, which FAQ and Info tests reuse.
 * openProfile builds home, taps the account icon and waits until the name view is filled, which
 * marks the profile load as answered. The tests cover what a plain user, a subscriber and a guest
 * see, the manage-account screen, the child-mode PIN, logout and the link intents. pinDialog taps
 * the child-mode entry, types into the first EditText found in the latest dialog and presses its
 * positive button.
 */
package com.melsavel.zedcomics.activity;

import static com.melsavel.zedcomics.utils.PushAndAnalyticsTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.persistence.RealmHelper_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen as the home's account icon opens it: who sees what, child mode, manage account, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Home, then its account icon: the profile once its load answered. */
    static ProfileActivity_ openProfile() {
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        home.findViewById(R.id.account_icon).performClick();
        ProfileActivity_ profile = TestHost.follow();
        // The name view stays empty until the profile load answers, whether it shows a name or a
        // phone number.
        TestHost.idleUntil(() -> ((TextView) profile.findViewById(R.id.name_profile)).length() > 0);
        return profile;
    }

    static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsNameOrPhoneAndWhatEachUserMayDo() {
        TestHost.signedIn("+5511912340001", true);
        ProfileActivity_ profile = openProfile();
        // This profile has no name, so the formatted phone number is shown instead.
        assertTrue(TestHost.visibleTexts(profile).contains("+55 11 91234-0001"));
        assertTrue(shown(profile, R.id.subscribe_container) && !shown(profile, R.id.subscribed_container));
        assertTrue(shown(profile, R.id.edit_account) && shown(profile, R.id.edit_phone) && !shown(profile, R.id.guest_container));

        // Another account is signed in within the same test; each openProfile builds a new home
        // and loads that account's profile.
        TestHost.signedIn("+5511988887777", true);
        ProfileActivity_ subscriber = openProfile();
        assertTrue(TestHost.visibleTexts(subscriber).contains("Lucas Rocha"));
        // The picture loads after the text, so its drawable is polled.
        TestHost.idleUntil(() -> subscriber.imageProfile.getDrawable() != null);
        assertTrue(!shown(subscriber, R.id.subscribe_container) && shown(subscriber, R.id.subscribed_container));

        TestHost.signedIn("+5511912340001", true);
        // The guest flag is set after sign-in, so the same account is shown as a guest.
        new Prefs_(RuntimeEnvironment.getApplication()).isGuest().put(true);
        profile = openProfile();
        assertFalse(shown(profile, R.id.edit_account) || shown(profile, R.id.edit_phone));
        // This guest's profile turns the club banner off: neither the offer nor the sign-in prompt.
        assertFalse(shown(profile, R.id.guest_container) || shown(profile, R.id.subscribe_container));
    }

    @Test
    public void manageAccountShowsTheSubscriptionOfTheProfile() {
        TestHost.signedIn("+5511988887777", true);
        ProfileActivity_ profile = openProfile();
        profile.findViewById(R.id.manage_subscribe).performClick();
        ManageAccountActivity_ manage = TestHost.follow();
        assertTrue(shown(manage, R.id.warning_ios) && !shown(manage, R.id.price));
        String renewal = ((TextView) manage.findViewById(R.id.tv_renewal_date)).getText().toString();
        // The expected text is the renewal_date string, a space, then a date of the form
        // dd/dd/20dd.
        assertTrue(renewal, renewal.matches(manage.getString(R.string.renewal_date) + " \\d\\d/\\d\\d/20\\d\\d"));
        assertEquals("tracked once", 1, tracked("Subscription"));
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first and stops descending once the view itself matches; it returns the
        // first match in child order, or null.
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private static AlertDialog pinDialog(ProfileActivity_ profile, String pin) {
        profile.findViewById(R.id.childish_profile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        // The dialog stays open on a PIN it refuses, which the callers check through isShowing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void childModeTakesAFourDigitPinAndOnlyThatPinTurnsItOff() {
        TestHost.signedIn("+5511912340002", true);
        ProfileActivity_ profile = openProfile();
        ZedComicsApplication application = (ZedComicsApplication) profile.getApplication();

        // A two-digit PIN keeps the dialog open; dismissing it must leave child mode off.
        AlertDialog tooShort = pinDialog(profile, "12");
        assertTrue("too short a PIN keeps asking", tooShort.isShowing());
        tooShort.dismiss();
        assertFalse(application.isChild());
        // A four-digit PIN closes the dialog, turns child mode on, restarts home and flips the
        // label to deactivate.
        assertFalse(pinDialog(profile, "1234").isShowing());
        assertTrue(application.isChild());
        assertEquals(HomeActivity_.class.getName(), TestHost.nextStarted().getComponent().getClassName());
        assertEquals(profile.getString(R.string.deactivate_childish_profile), ((TextView) profile.findViewById(R.id.childish_profile_text_view)).getText());

        // A different PIN shows the incorrect-password toast and child mode stays on; only the PIN
        // set earlier turns it off.
        pinDialog(profile, "9999");
        assertEquals(profile.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertTrue(application.isChild());
        pinDialog(profile, "1234");
        assertFalse(application.isChild());
        assertEquals(HomeActivity_.class.getName(), TestHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndGoesToSignIn() throws java.io.IOException {
        TestHost.signedIn("+5511912340003", true);
        ProfileActivity_ profile = openProfile();
        // A page file placed under the profile's editions folder lets the test check that logout
        // deletes downloads.
        java.io.File page = new java.io.File(profile.getApplicationInfo().dataDir + "/profiles/"
                + RealmHelper_.getInstance_(profile).getProfile().getProfileId() + "/editions/101/1_1");
        // The non-short-circuit | runs both calls, and it passes if either one created something.
        assertTrue(page.getParentFile().mkdirs() | page.createNewFile());
        profile.findViewById(R.id.logout).performClick();
        Intent[] next = new Intent[1];
        // Logout finishes asynchronously; the one-element array carries the intent out of the
        // lambda, which can only use effectively final locals.
        TestHost.idleUntil(() -> (next[0] = TestHost.nextStarted()) != null);
        assertEquals(LoginActivity_.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", new Prefs_(profile).userToken().get());
        assertNull(RealmHelper_.getInstance_(profile).getProfile());
        // The whole editions folder must be gone, not just the page.
        assertFalse("downloaded files are removed", page.getParentFile().getParentFile().exists());
    }

    @Test
    public void contactAndSiteLinksOpenTheirIntents() {
        TestHost.signedIn("+5511912340004", true);
        ProfileActivity_ profile = openProfile();
        int[] links = {R.id.privacy_policy, R.id.terms_app, R.id.link_supercomics};
        int[] urls = {R.string.site_link_privacy, R.string.site_link_terms, R.string.site_link_access};
        for (int i = 0; i < links.length; i++) {
            profile.findViewById(links[i]).performClick();
            Intent view = TestHost.nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(profile.getString(urls[i]), view.getDataString());
        }
        profile.findViewById(R.id.email).performClick();
        // The mail intent comes wrapped in a chooser, so the actual intent is read from
        // EXTRA_INTENT.
        Intent mail = TestHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(profile.getString(R.string.mail_to), mail.getDataString());
        profile.findViewById(R.id.send_email).performClick();
        mail = TestHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the scheme-specific part is compared, that is, the address after the mailto scheme.
        assertEquals(profile.getString(R.string.email_contact), mail.getData().getSchemeSpecificPart());
    }
}
