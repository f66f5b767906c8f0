/*
 * Lets a user sign in with a partner voucher code. afterViews shows the logo for the current
 * partnerType. The submit handler checks the code length and passes the partner string and voucher
 * to the login controller, with this activity as the callback. Success goes through the base
 * redirect logic, while any failure shows one fixed error message.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Voucher login for a single PartnerType: pttpnet, unless the "partnerType" extra names another.
 */
public class PartnerVoucherLoginActivity extends MainActivity implements LoginResponse {

    protected EditText voucher;
    protected ImageView partnerImageView;
    protected TextView signinWithPartnerError;

    protected LoginController loginController;

    /**
     * Its getString() value is what the server receives as the partner, e.g. "tpnet" for pttpnet.
     */
    protected PartnerType partnerType = PartnerType.pttpnet;

    void afterViews() {
        switch (partnerType) {
            case ptazul:
                partnerImageView.setImageResource(R.mipmap.logo_ptazul);
            break;
            case pttpnet:
                partnerImageView.setImageResource(R.mipmap.logo_pttpnet);
                break;
            default:break;
        }
    }

    /**
     * Codes shorter than 4 characters, e.g. "ABC", are rejected locally with the same message used
     * for server errors. Longer ones show the loading dialog until a callback arrives.
     */
    void clickSigninWithPartner() {
        if (voucher.getText().toString().length() < 4) {
            signinWithPartnerError.setText(getString(R.string.select_partner_login_account_error));
            signinWithPartnerError.setVisibility(View.VISIBLE);
        } else {
            showDialog();
            loginController.doPartnerVoucher(this, partnerType.getString(), voucher.getText().toString(), this);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected String getScreenName() {
        return "Partner Login";
    }

    private final static String COMIC_DETAILS_PATH_LINK = "issue";

    /**
     * A data path such as /issue/42 gives a comic-detail intent for id 42; any other shape, or a
     * non-numeric last segment, returns null.
     */
    private Intent checkLink(int flags) {
        Intent intent = null;
        List<String> pathSegments = getIntent().getData().getPathSegments();
        if (pathSegments.size() > 0 && pathSegments.get(0).equalsIgnoreCase(COMIC_DETAILS_PATH_LINK)) {
            String lastPath = pathSegments.get(pathSegments.size() - 1);
            try {
                int comicId = Integer.parseInt(lastPath);
                intent = ComicDetailActivity_.intent(this).flags(flags).isDeeplink(true).comicId(comicId).get();

            } catch (Exception e) {
                Log.d("MainActivityRedirect", e.getLocalizedMessage());
            }
        }
        return intent;
    }

    @Override
    public void redirectUser(Intent intent) {
        Intent linkIntent = null;
        if (intent != null && intent.getData() != null) {
            linkIntent = checkLink(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (!isLogged()) {
            if (linkIntent != null) {
                Toast.makeText(this, getString(R.string.sign_in_needed), Toast.LENGTH_SHORT).show();
            }
            LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        } else {
            if (linkIntent != null) {
                startActivity(linkIntent);
            } else {
                Prefs_ prefs = new Prefs_(this);
                if (!prefs.selectedFavorites().get()) {
                    SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                } else {
                    HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                }
            }
        }
    }

    /**
     * Skips sign-in, hides the dialog, and starts category selection on a cleared stack.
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
    public void error(RestError error) {
        hideDialog();
        signinWithPartnerError.setText(getString(R.string.select_partner_login_account_error));
        signinWithPartnerError.setVisibility(View.VISIBLE);
    }
}
