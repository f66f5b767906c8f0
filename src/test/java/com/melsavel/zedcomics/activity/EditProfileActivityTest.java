/*
 * Drives the account editing screens that are reached from the profile screen: name and e-mail,
 * the confirmation asked when leaving with changes, and the phone change. Every test signs in its
 * own phone number, since the API server lives for the whole JVM. Results are checked in three
 * places: the toast, the profile held in Realm, and the texts a newly opened profile screen shows.
 * The phone change plays the sign-in screen's part itself through Firebase phone verification and
 * then hands back the activity result.
 */
package com.melsavel.zedcomics.activity;

import static com.melsavel.zedcomics.activity.ProfileActivityTest.openProfile;
import static com.melsavel.zedcomics.utils.PushAndAnalyticsTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.persistence.RealmHelper_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Editing the account from the profile: name and e-mail, and the phone number. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * Each test signs in itself, with a number of its own.
     */
    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * follow launches the activity the profile's edit click started, and fails if the click
     * started none.
     */
    private static EditProfileActivity_ openEdit() {
        ProfileActivity_ profile = openProfile();
        profile.findViewById(R.id.edit_account).performClick();
        return TestHost.follow();
    }

    /**
     * The profile as stored locally, read through the Realm helper that TestHost.start resets.
     */
    private static Profile localUser(Activity activity) {
        return RealmHelper_.getInstance_(activity).getProfile();
    }

    @Test
    public void nameAndEmailAreSavedOnTheServerAndLocallyKeepingThePhone() {
        TestHost.signedIn("+5511912340021", true);
        EditProfileActivity_ edit = openEdit();
        assertEquals("tracked once", 1, tracked("Profile - Edit"));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Ana Lima");
        ((EditText) edit.findViewById(R.id.edit_email)).setText("ana@example.com");
        edit.findViewById(R.id.save_account_button).performClick();
        // The screen finishes only after the server has accepted the save.
        TestHost.idleUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.success_edit_account), ShadowToast.getTextOfLatestToast());
        Profile local = localUser(edit);
        assertEquals("Ana Lima", local.getName());
        assertEquals("ana@example.com", local.getEmail());
        // Saving the name and e-mail must leave the stored cellphone as it was.
        assertEquals("+5511912340021", local.getCellphone());
        assertTrue(TestHost.visibleTexts(openProfile()).contains("Ana Lima"));
    }

    @Test
    public void leavingAsksOnlyWhenAFieldWasChanged() {
        TestHost.signedIn("+5511912340022", true);
        EditProfileActivity_ edit = openEdit();
        // With no field changed, back finishes the screen at once.
        edit.onBackPressed();
        assertTrue("nothing changed: leaves", edit.isFinishing());

        edit = openEdit();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Bia");
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button leaves without saving, so the stored name stays null.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idleUntil(edit::isFinishing);
        assertEquals(null, localUser(edit).getName());
    }

    @Test
    public void thePhoneIsChangedThroughThePhoneSignIn() {
        TestHost.signedIn("+5511912340023", true);
        ProfileActivity_ profile = openProfile();
        profile.findViewById(R.id.edit_phone).performClick();
        EditPhoneActivity_ edit = TestHost.follow();
        // The number is shown formatted: "+5511912340023" becomes "+55 11 91234-0023".
        assertEquals("+55 11 91234-0023", ((TextView) edit.findViewById(R.id.phone)).getText().toString());
        assertEquals("tracked once", 1, tracked("Profile - Change Number"));
        edit.findViewById(R.id.button_change_number).performClick();
        // The change starts the sign-in screen for a result, and its intent is kept so the result
        // can be delivered later.
        Intent signIn = shadowOf(edit).getNextStartedActivityForResult().intent;

        // The sign-in screen's part: the code is sent to the new number and entered.
        String newPhone = "+5511912340024";
        // A one-element array, so that the anonymous callback can hand back the verification id.
        String[] verification = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(newPhone, 60, TimeUnit.SECONDS, edit,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        verification[0] = verificationId;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                });
        TestHost.idleUntil(() -> verification[0] != null);
        // Signs in with the verification id and the code, as the sign-in screen does once the user
        // has typed it.
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verification[0], "123456"));
        // The result reaches the activity's result handler with RESULT_OK and the new number.
        shadowOf(edit).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("phoneNumber", newPhone));

        TestHost.idleUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.success_edit_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(newPhone, localUser(edit).getCellphone());
        ProfileActivity_ again = openProfile();
        // The profile opened again shows the new number in the same format.
        assertTrue(TestHost.visibleTexts(again).contains("+55 11 91234-0024"));

        // Another change whose token refresh finds no network: its message shows and the screen stays.
        again.findViewById(R.id.edit_phone).performClick();
        EditPhoneActivity_ retry = TestHost.follow();
        retry.findViewById(R.id.button_change_number).performClick();
        signIn = shadowOf(retry).getNextStartedActivityForResult().intent;
        // The server is stopped before the result arrives, so the request the result starts gets
        // no answer.
        TestHost.stopServer();
        try {
            shadowOf(retry).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("phoneNumber", newPhone));
            // settle waits until that failed request has ended and its message has been posted.
            TestHost.settle();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A network error"));
            assertFalse(retry.isFinishing());
        } finally {
            // Restarting in the finally block brings the server back even when an assertion fails,
            // so that later tests in the JVM still reach it.
            TestHost.start();
        }
    }
}
