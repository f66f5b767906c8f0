package com.melsavel.zedcomics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.persistence.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ways in from the sign-in screen, each through the real screens and the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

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

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.findViewById(R.id.message) == null ? null
                : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Lays the list out and taps its row. */
    private static void tapRow(RecyclerView list, int row) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
    }

    private <T extends Activity> T signInScreen() {
        return TestHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
    }

    /** Picks the region in the list reached from the sign-in screen, as the user does first. */
    private ActivityController<LoginActivity_> chooseRegion(int row) {
        ActivityController<LoginActivity_> login = Robolectric.buildActivity(LoginActivity_.class).setup();
        click(login.get(), R.id.selectCountry);
        SelectCountryActivity_ select = TestHost.follow();
        RecyclerView list = select.findViewById(R.id.countriesList);
        TestHost.idleUntil(() -> list.getAdapter() != null);
        tapRow(list, row);
        assertTrue(select.isFinishing());
        login.pause().resume();
        return login;
    }

    /** The token is stored and redirectUser opens the category choice (a new account has none). */
    private void assertSignedIn(String token) {
        Intent next = TestHost.nextStarted();
        assertEquals(SelectCategoryActivity_.class.getName(), next.getComponent().getClassName());
        assertNotEquals(token, prefs.userToken().get());
        assertFalse(prefs.userToken().get().isEmpty());
    }

    private void idleUntilStarted() {
        TestHost.idleUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void chosenRegionIsStoredAndShownOnSignIn() {
        LoginActivity_ login = chooseRegion(1).get();
        assertEquals("Argentina", ((TextView) login.findViewById(R.id.country)).getText().toString());
        assertTrue(login.getSharedPreferences("app_pref", 0).getString("region", "").contains("\"isoCode\":\"AR\""));
    }

    @Test
    public void smsCodeSignsIn() {
        LoginActivity_ login = chooseRegion(0).get();
        click(login, R.id.create_account_button);
        SMSLoginActivity_ sms = TestHost.follow();
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        type(sms, R.id.editTextPhone, "11987650001");
        assertEquals("(11) 98765-0001", ((TextView) sms.findViewById(R.id.editTextPhone)).getText().toString());
        click(sms, R.id.send_code_button);
        idleUntilStarted();
        SMSVerifyLoginActivity_ verify = TestHost.follow();
        String code = server.ApiServer.lastSmsCode("+5511987650001");

        type(verify, R.id.editTextPhone, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.send_code_button);
        TestHost.idleUntil(() -> "Código inválido".equals(dialogMessage()));
        assertNull(TestHost.nextStarted());

        type(verify, R.id.editTextPhone, code);
        click(verify, R.id.send_code_button);
        idleUntilStarted();
        assertSignedIn("");
        assertFalse(prefs.isGuest().get());
    }
}
