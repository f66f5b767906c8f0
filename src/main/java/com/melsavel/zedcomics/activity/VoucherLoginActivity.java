/*
 * Partner login screen. clickSigninWithPartner sends the username and password to LoginController
 * with this activity as the callback. success hands off to redirectUser() and error shows an
 * inline message. redirectUser(Intent) opens a comic detail when the link path starts with "issue"
 * and the user is logged in; otherwise it opens login, category selection or home. Every start
 * clears the task.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.RestError;

import java.util.List;

public class VoucherLoginActivity extends MainActivity implements LoginResponse {

    private static final String COMIC_DETAILS_PATH_LINK = "issue";

    protected EditText username, password;

    protected TextView signinWithPartnerError;

    protected LoginController loginController;

    void clickSigninWithPartner() {
        loginController.doVoucherLogin(this, username.getText().toString(), password.getText().toString(), this);
    }

    // Check if app is opened from a link sharing a comic
    private Intent checkLink(int intentFlags) {

        Intent comicIntent = null;
        Uri data = getIntent().getData();
        List<String> segments = data.getPathSegments();

        if (segments.size() > 0 && segments.get(0).equalsIgnoreCase(COMIC_DETAILS_PATH_LINK)) {
            String path = segments.get(segments.size() - 1);
            try {
                int comicId = Integer.parseInt(path);
                comicIntent = ComicDetailActivity_.intent(this).flags(intentFlags).isDeeplink(true).comicId(comicId).get();
            } catch (Exception ex) {
                Log.d("MainActivityRedirect", ex.getLocalizedMessage());
            }
        }

        return comicIntent;
    }

    @Override
    public void redirectUser(Intent intent) {

        Intent comicIntent = null;

        // If opened from a link
        if (intent != null && intent.getData() != null) {
            // Clearing the task makes the comic screen the root.
            comicIntent = checkLink(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // A user who is not logged in always goes to login. The toast appears only when the link
        // named a comic, and that comic is not opened.
        if (!isLogged()) {
            if (comicIntent != null) {
                Toast.makeText(this, getString(R.string.sign_in_needed), Toast.LENGTH_SHORT).show();
            }

            LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            return;
        }

        // Open the comic from the link
        if (comicIntent != null) {
            startActivity(comicIntent);
        } else {
            Prefs_ prefs = new Prefs_(this);

            // Until favorites have been chosen, category selection comes before home.
            if (!prefs.selectedFavorites().get()) {
                SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else {
                HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            }
        }
    }

    /**
     * The dialog is hidden before the task is replaced.
     */
    void selectCategory() {
        hideDialog();
        SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    void backImageView() {
        onBackPressed();
    }

    @Override
    public void success(Login login) {
        redirectUser();
    }

    @Override
    protected String getScreenName() {
        return "Partner Login";
    }

    /**
     * Shows a fixed message in the view; the content of the RestError is not shown.
     */
    @Override
    public void error(RestError error) {
        hideDialog();
        signinWithPartnerError.setText(getString(R.string.select_partner_login_account_error));
        signinWithPartnerError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
