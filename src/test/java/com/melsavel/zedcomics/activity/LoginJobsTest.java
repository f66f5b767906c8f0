/*
 * Runs each way in from the sign-in screen against the API: region choice, SMS code, partner list
 * and logos, vouchers, guest access, the subscription check, sign-up and phone confirmation.
 * chooseRegion picks a region from the list and sends the login screen back through resume.
 * assertRefused checks that a dialog message appears and that nothing starts. assertSignedIn
 * checks that the category screen starts and that a user token is stored. Tests reach it through
 * idleUntilStarted, because answers arrive asynchronously. Two tests stop the server to reach
 * failure branches and restart it in a finally block, so later steps find it running.
 */
package com.melsavel.zedcomics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.persistence.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ways in from the sign-in screen, each through the real screens and the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Read by assertSignedIn and the guest checks; it is rebuilt in setUp after TestHost.start.
     */
    private Prefs_ prefs;

    @Before
    public void setUp() {
        TestHost.start();
        prefs = new Prefs_(RuntimeEnvironment.getApplication());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null both when no dialog exists and when the latest dialog has no message view, so a
     * poll on a message keeps going past other dialogs.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.findViewById(R.id.message) == null ? null
                : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Lays the list out and taps its row. */
    private static void tapRow(RecyclerView list, int row) {
        // Without an explicit measure and layout the list may have no child rows; a 1000 by 2000
        // pixel area gives the tapped rows room.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
    }

    private <T extends Activity> T signInScreen() {
        return TestHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
    }

    /** Picks the region in the list reached from the sign-in screen, as the user does first. */
    private LoginActivity_ chooseRegion(int row) {
        // setup() creates, starts and resumes the login screen, so it is live underneath while the
        // region list is on top.
        ActivityController<LoginActivity_> login = Robolectric.buildActivity(LoginActivity_.class).setup();
        click(login.get(), R.id.selectCountry);
        SelectCountryActivity_ select = TestHost.follow();
        RecyclerView list = select.findViewById(R.id.countriesList);
        TestHost.idleUntil(() -> list.getAdapter() != null);
        tapRow(list, row);
        // Tapping a row must close the region list.
        assertTrue(select.isFinishing());
        // Pausing and resuming replays the return from the list; the region test below relies on
        // this to find the chosen region on screen.
        login.pause().resume();
        return login.get();
    }

    /** The token is stored and redirectUser opens the category choice (a new account has none). */
    private void assertSignedIn() {
        Intent next = TestHost.nextStarted();
        assertEquals(SelectCategoryActivity_.class.getName(), next.getComponent().getClassName());
        // An empty token here means the sign-in answer stored nothing.
        assertFalse(prefs.userToken().get().isEmpty());
    }

    /** A form check: the message shows and nothing is sent. */
    private void assertRefused(String message) {
        // The short wait gives any asynchronous start time to appear, so the null check on
        // nextStarted means nothing was sent.
        TestHost.waitFor(100);
        assertEquals(message, dialogMessage());
        assertNull(TestHost.nextStarted());
    }

    private void idleUntilStarted() {
        // peek leaves the started intent queued, so assertSignedIn can still take it with
        // nextStarted.
        TestHost.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void chosenRegionIsStoredAndShownOnSignIn() {
        // Row 1 is Argentina, and the region is saved as JSON under "region" in the "app_pref"
        // preferences, carrying isoCode AR.
        LoginActivity_ login = chooseRegion(1);
        assertEquals("Argentina", ((TextView) login.findViewById(R.id.country)).getText().toString());
        assertTrue(login.getSharedPreferences("app_pref", 0).getString("region", "").contains("\"isoCode\":\"AR\""));
    }

    private static boolean checked(android.view.View row) {
        android.widget.ImageView check = row.findViewById(R.id.checked);
        // A row counts as checked only when the check image is both visible and holds a drawable.
        return check.getVisibility() == android.view.View.VISIBLE && check.getDrawable() != null;
    }

    /**
     * The list scrolls one row at a time and, as a list longer than its view cache does, reuses its rows for other
     * regions: only the chosen one is checked.
     */
    @Test
    public void onlyTheChosenRegionIsChecked() {
        // Row 0 (Brasil, by the assertion below) is chosen, then the list is opened again from the
        // login screen.
        click(chooseRegion(0), R.id.selectCountry);
        SelectCountryActivity_ select = TestHost.follow();
        RecyclerView list = select.findViewById(R.id.countriesList);
        TestHost.idleUntil(() -> list.getAdapter() != null);
        // With no view cache, rows that scroll off are reused for new regions right away, so a
        // check mark left on a reused row would show.
        list.setItemViewCacheSize(0);
        // 56 dp in pixels, for example 112 at density 2.0; the list is cut to this height so about
        // one row fits.
        int row = (int) (56 * select.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams oneRow = (LinearLayout.LayoutParams) list.getLayoutParams();
        // Weight 0 keeps the linear layout from stretching the list past the fixed height.
        oneRow.weight = 0;
        oneRow.height = row;
        list.requestLayout();
        // Scrolling starts only after the new height applies and the chosen first row shows its
        // check.
        TestHost.idleUntil(() -> list.getHeight() == row && checked(list.getChildAt(0)));
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // Each step moves one row, that is, one region. Every row then on screen must be
            // checked exactly when its name is Brasil, and the failure message gives the name.
            list.scrollBy(0, row);
            TestHost.settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.countryName);
                assertEquals(name.getText().toString(), "Brasil".equals(name.getText().toString()), checked(list.getChildAt(c)));
            }
        }
    }

    @Test
    public void smsCodeSignsIn() {
        click(signInScreen(), R.id.create_account_button);
        SMSLoginActivity_ sms = TestHost.follow();
        // A loading dialog may be up when the screen opens; the taps wait until none is showing.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        String empty = sms.getString(R.string.select_partner_login_account_error);
        // With no phone typed, the send is refused with the same string the partner login uses for
        // empty fields.
        click(sms, R.id.send_code_button);
        assertRefused(empty);
        type(sms, R.id.editTextPhone, "11987650001");
        // The mask formats eleven digits as (11) 98765-0001.
        assertEquals("(11) 98765-0001", ((TextView) sms.findViewById(R.id.editTextPhone)).getText().toString());
        click(sms, R.id.send_code_button);
        idleUntilStarted();
        SMSVerifyLoginActivity_ verify = TestHost.follow();
        // The code is looked up under the number in international form, with +55 for the default
        // region.
        String code = TestHost.lastSmsCode("+5511987650001");
        // The reset makes the next dialog check see only what this tap shows.
        ShadowDialog.reset();
        click(verify, R.id.send_code_button);
        assertRefused(empty);

        // The code field has the id editTextPhone. A wrong code is six digits that differ from the
        // real one: 111111 when the code is 000000, otherwise 000000.
        type(verify, R.id.editTextPhone, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.send_code_button);
        // The server's rejection arrives asynchronously and must not start any screen.
        TestHost.idleUntil(() -> "Código inválido".equals(dialogMessage()));
        assertNull(TestHost.nextStarted());

        type(verify, R.id.editTextPhone, code);
        click(verify, R.id.send_code_button);
        idleUntilStarted();
        assertSignedIn();
        assertFalse(prefs.isGuest().get());
    }

    /** When the regions can't be loaded no mask is known: a typed number still turns the send button on. */
    @Test
    public void smsPhoneTypedWhenRegionsFailToLoad() {
        // With the server stopped the region request fails; the finally block restarts the server
        // even if an assertion fails.
        TestHost.stopServer();
        try {
            click(signInScreen(), R.id.create_account_button);
            SMSLoginActivity_ sms = TestHost.follow();
            TestHost.settle();
            type(sms, R.id.editTextPhone, "11987650001");
            // Without a known mask, the typed number alone must still enable sending.
            assertTrue(sms.findViewById(R.id.send_code_button).isEnabled());
        } finally {
            TestHost.start();
        }
    }

    @Test
    public void smsResendAfterTheTimerGoesToTheSamePhoneAndRegion() {
        LoginActivity_ login = chooseRegion(1);
        click(login, R.id.create_account_button);
        SMSLoginActivity_ sms = TestHost.follow();
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The SMS screen takes its country from the region chosen on the sign-in screen, here AR
        // from row 1.
        assertEquals("AR", ((CountryCodePicker) sms.findViewById(R.id.country_code)).getSelectedCountryNameCode());
        type(sms, R.id.editTextPhone, "1123450002");
        click(sms, R.id.send_code_button);
        idleUntilStarted();
        SMSVerifyLoginActivity_ verify = TestHost.follow();
        // The verify token is kept so the resend can be detected by the stored value changing.
        String token = verify.getSharedPreferences("app_pref", 0).getString("sms_verify_token", "");

        type(verify, R.id.editTextPhone, "12");
        // 5 × 60,000 + 1,000 = 301,000 ms, a second past five minutes, after which tapping
        // count_down resends.
        TestHost.waitFor(5 * 60_000 + 1000);
        click(verify, R.id.count_down);
        // A changed token means the resend was answered, so the new code exists.
        TestHost.idleUntil(() -> !token.equals(verify.getSharedPreferences("app_pref", 0).getString("sms_verify_token", "")));
        // The new code belongs to the Argentine form of the typed number: +54 followed by the
        // digits.
        type(verify, R.id.editTextPhone, TestHost.lastSmsCode("+541123450002"));
        click(verify, R.id.send_code_button);
        idleUntilStarted();
        assertSignedIn();
    }

    @Test
    public void partnerAccountFromTheListSignsIn() {
        LoginActivity_ login = chooseRegion(0);
        click(login, R.id.signin_with_partner_button);
        SelectPartnerLoginActivity_ select = TestHost.follow();
        RecyclerView list = select.findViewById(R.id.partnersList);
        // Two partners load; the query PORTAL, set without submitting, narrows the list to one.
        TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((SearchView) select.findViewById(R.id.searchPartners)).setQuery("PORTAL", false);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        PartnerLoginActivity_ partner = TestHost.follow();
        LinearLayout fields = partner.findViewById(R.id.login_fields);
        // This partner's form builds three fields, filled below in order.
        assertEquals(3, fields.getChildCount());
        ((TextView) fields.getChildAt(0)).setText("pedro@example.com");
        ((TextView) fields.getChildAt(1)).setText("senha1");
        ((TextView) fields.getChildAt(2)).setText("4321");
        click(partner, R.id.signin_with_partner_button);
        idleUntilStarted();
        assertSignedIn();
    }

    /** A fixed partner logo opens its partner's login: the field check, the CPF/CNPJ masks and the server's message. */
    @Test
    public void partnerLogoOpensItsLoginWithMaskedFields() {
        LoginActivity_ login = chooseRegion(0);
        click(login, R.id.signin_with_partner_button);
        SelectPartnerLoginActivity_ select = TestHost.follow();
        RecyclerView list = select.findViewById(R.id.partnersList);
        // The wait for the adapter lets the partner list load before the fixed logo is tapped.
        TestHost.idleUntil(() -> list.getAdapter() != null);
        click(select, R.id.sercomtel_image_view);
        PartnerLoginActivity_ partner = TestHost.follow();
        LinearLayout fields = partner.findViewById(R.id.login_fields);
        TextView document = (TextView) fields.getChildAt(0);
        TextView error = partner.findViewById(R.id.signin_with_partner_error);

        // With empty fields the error shows inline at once and nothing starts.
        click(partner, R.id.signin_with_partner_button);
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
        assertEquals(partner.getString(R.string.select_partner_login_account_error), error.getText().toString());
        assertNull(TestHost.nextStarted());

        // Digits are appended one at a time so the mask reformats after each: fourteen digits take
        // the 12.345.678/0001-95 layout and eleven the 123.456.789-09 layout.
        for (char digit : "12345678000195".toCharArray()) {
            document.append(String.valueOf(digit));
        }
        assertEquals("12.345.678/0001-95", document.getText().toString());
        document.setText("");
        for (char digit : "12345678909".toCharArray()) {
            document.append(String.valueOf(digit));
        }
        assertEquals("123.456.789-09", document.getText().toString());
        ((TextView) fields.getChildAt(1)).setText("errada");
        click(partner, R.id.signin_with_partner_button);
        TestHost.idleUntil(() -> "Login e/ou senha inválido(s)".equals(error.getText().toString()));

        ((TextView) fields.getChildAt(1)).setText("1234");
        click(partner, R.id.signin_with_partner_button);
        idleUntilStarted();
        assertSignedIn();
    }

    @Test
    public void clientVoucherSignsIn() {
        click(signInScreen(), R.id.signin_with_partner_button);
        SelectPartnerLoginActivity_ select = TestHost.follow();
        click(select, R.id.moneto_image_view);
        VoucherLoginActivity_ voucher = TestHost.follow();
        type(voucher, R.id.username, "escola-centro");
        type(voucher, R.id.password, "ESC-9999");
        click(voucher, R.id.signin_with_partner_button);
        TextView error = voucher.findViewById(R.id.signin_with_partner_error);
        // The refusal of the wrong voucher password appears asynchronously, so visibility is
        // polled.
        TestHost.idleUntil(() -> error.getVisibility() == android.view.View.VISIBLE);
        type(voucher, R.id.password, "ESC-0001");
        click(voucher, R.id.signin_with_partner_button);
        idleUntilStarted();
        assertSignedIn();
    }

    @Test
    public void partnerVoucherFromItsLogoSignsIn() {
        click(signInScreen(), R.id.signin_with_partner_button);
        SelectPartnerLoginActivity_ select = TestHost.follow();
        click(select, R.id.ptazul_image_view);
        PartnerVoucherLoginActivity_ voucher = TestHost.follow();
        TextView error = voucher.findViewById(R.id.signin_with_partner_error);
        // The three-character voucher is refused by the screen before any start: the error is
        // visible right after the click, and nothing starts.
        type(voucher, R.id.voucher, "AZ9");
        click(voucher, R.id.signin_with_partner_button);
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
        TestHost.waitFor(100);
        assertNull(TestHost.nextStarted());

        type(voucher, R.id.voucher, "AZ98765");
        click(voucher, R.id.signin_with_partner_button);
        idleUntilStarted();
        assertSignedIn();
    }

    @Test
    public void guestPicksACountryAndEnters() {
        click(signInScreen(), R.id.visit_access);
        GuestAccessActivity_ guest = TestHost.follow();
        ((android.widget.Spinner) guest.findViewById(R.id.spinner_country)).setSelection(4);
        TestHost.waitFor(100);
        click(guest, R.id.visit_access);
        idleUntilStarted();
        assertSignedIn();
        assertTrue(prefs.isGuest().get());
    }

    /** The guest fallback through the billing client: no purchase is owned, so a plain guest signs in. */
    @Test
    public void subscriptionCheckWithoutPurchaseSignsInAGuest() {
        // The flag starts false so the final check shows that this path set the guest flag.
        prefs.isGuest().put(false);
        GuestAccessActivity_ guest = TestHost.launch(new Intent(RuntimeEnvironment.getApplication(), GuestAccessActivity_.class));
        guest.loginController.checkSubscription(guest, guest);
        idleUntilStarted();
        assertSignedIn();
        assertTrue(prefs.isGuest().get());
    }

    private static String firebaseCode() throws java.io.IOException {
        // Reads smsCode from stubs/data/firebase-auth.json relative to the working directory,
        // decoded as UTF-8.
        return com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/data/firebase-auth.json")), "UTF-8")).getAsJsonObject().get("smsCode").getAsString();
    }

    /** Confirms the number typed on the phone confirmation screen with the code sent to it. */
    private void confirmPhone(Activity confirm, String number) throws java.io.IOException {
        // Sends the number, waits briefly for the code request, then types the code and confirms
        // it.
        type(confirm, R.id.edit_phone, number);
        click(confirm, R.id.confirm_phone_button);
        TestHost.waitFor(100);
        type(confirm, R.id.edit_token, firebaseCode());
        click(confirm, R.id.confirm_token_button);
        idleUntilStarted();
    }

    @Test
    public void facebookSignupConfirmedByPhone() throws java.io.IOException {
        click(signInScreen(), R.id.create_account_description);
        SignupActivity_ signup = TestHost.follow();
        type(signup, R.id.edit_name, "Ana");
        // Neither this name nor this email is accepted: both fields get their error and nothing
        // starts.
        type(signup, R.id.edit_email, "ana@example");
        click(signup, R.id.signup_button);
        assertEquals(signup.getString(R.string.choose_valid_name), ((TextView) signup.findViewById(R.id.edit_name)).getError().toString());
        assertEquals(signup.getString(R.string.choose_valid_email), ((TextView) signup.findViewById(R.id.edit_email)).getError().toString());
        assertNull(TestHost.nextStarted());
        // fake_button's Facebook answer fills name and email, and the test polls until the email
        // is filled.
        click(signup, R.id.fake_button);
        TestHost.idleUntil(() -> "ana.souza@example.com".equals(((TextView) signup.findViewById(R.id.edit_email)).getText().toString()));
        assertEquals("Ana Souza", ((TextView) signup.findViewById(R.id.edit_name)).getText().toString());
        click(signup, R.id.signup_button);
        confirmPhone(TestHost.follow(), "2025550106");
        assertSignedIn();
        assertFalse(prefs.isGuest().get());
    }

    @Test
    public void signupWithoutFacebookConfirmedByPhone() throws java.io.IOException {
        click(signInScreen(), R.id.create_account_description);
        SignupActivity_ signup = TestHost.follow();
        type(signup, R.id.edit_name, "Bruno Lima");
        type(signup, R.id.edit_email, "bruno@example.com");
        ((TextView) signup.findViewById(R.id.edit_name)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertTrue(signup.findViewById(R.id.signup_button).isEnabled());
        click(signup, R.id.signup_button);
        confirmPhone(TestHost.follow(), "2025550109");
        assertSignedIn();
    }

    /** A Facebook token that the profile request refuses (e.g. expired) shows an error. */
    @Test
    public void refusedFacebookTokenShowsAnError() {
        // A token made of TOKEN_PREFIX and "vencido" is one that the profile request refuses, so
        // the screen must show the generic error.
        SignupActivity_ signup = TestHost.launch(SignupActivity_.intent(RuntimeEnvironment.getApplication())
                .accessToken(new com.facebook.AccessToken(com.facebook.AccessToken.TOKEN_PREFIX + "vencido")).get());
        TestHost.idleUntil(() -> dialogMessage() != null);
        assertEquals(signup.getString(R.string.generic_error), dialogMessage());
    }

    @Test
    public void anotherNumberSignsInByPhoneConfirmation() throws java.io.IOException {
        click(signInScreen(), R.id.sign_in_other_number);
        ConfirmPhoneActivity_ confirm = TestHost.follow();
        // An empty number is refused with a field error on the phone field.
        click(confirm, R.id.confirm_phone_button);
        assertEquals(confirm.getString(R.string.invalid_phone), ((TextView) confirm.findViewById(R.id.edit_phone)).getError().toString());

        // Confirmed before the code is sent, then with the code while the token refresh finds no network.
        type(confirm, R.id.edit_phone, "2025550107");
        click(confirm, R.id.confirm_phone_button);
        type(confirm, R.id.edit_token, firebaseCode());
        click(confirm, R.id.confirm_token_button);
        TestHost.waitFor(100);
        // The server stops after the first code confirmation, so the second tap's token refresh
        // meets no network: a toast starting "A network error" shows, and nothing starts.
        TestHost.stopServer();
        try {
            click(confirm, R.id.confirm_token_button);
            TestHost.settle();
            assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("A network error"));
            assertNull(TestHost.nextStarted());
        } finally {
            TestHost.start();
        }
        // After dont_receive_pin the whole confirmation runs again against the restarted server
        // and must sign in as a non-guest.
        click(confirm, R.id.dont_receive_pin);
        confirmPhone(confirm, "2025550107");
        assertSignedIn();
        assertFalse(prefs.isGuest().get());
    }
}
