package com.melsavel.zedcomics.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.utils.ImageUtils;

/**
 * Sign-in screen: the ways in (phone by SMS code, partner account, guest, another number, account
 * creation) and the country or region they use. LoginActivity_ binds the views and clicks.
 */
public class LoginActivity extends MainActivity {

    protected ViewGroup containerGatheringInfo;

    protected ViewGroup containerLogin;

    protected ViewGroup containerNumber;

    protected ViewGroup selectCountry;

    protected TextView number;

    protected TextView visitAccess;

    protected TextView termsPrivacy;

    protected TextView phone;

    protected TextView country;

    protected View createAccountButton;

    protected View signinWithPartnerButton;

    protected View createAccountDescription;

    protected View signinWithPartnerDescription;

    protected ImageView closeButton;

    protected ImageView flag;

    protected ImageView countryDropDown;

    protected LoginController loginController;

    void afterViews() {
        // Account creation (Facebook, then phone confirmation) is offered under the create
        // account button.
        createAccountDescription.setOnClickListener(v -> SignupActivity_.intent(this).start());
    }

    /**
     * Shows the region stored by SelectCountryActivity (app_pref "region"), also when coming back
     * from it. With none stored, the flag and name keep their layout values.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String regionJson = getSharedPreferences("app_pref", Context.MODE_PRIVATE).getString("region", "");

        if (!regionJson.equals("")) {
            try {
                JsonObject region = new JsonParser().parse(regionJson).getAsJsonObject();

                country.setText(region.get("name").getAsString());
                ImageUtils.loadImage(this, "https://cdn.publisher.example/static/flags/" + region.get("isoCode").getAsString() + ".png", flag);
            } catch (JsonParseException e) {
                Log.d("Error", e.toString());
            }
        }
    }

    void clickClose() {
        finish();
    }

    void visitAccess() {
        GuestAccessActivity_.intent(this).start();
    }

    void loginWithPhone() {
        SMSLoginActivity_.intent(this).start();
    }

    void signinWithPartner() {
        SelectPartnerLoginActivity_.intent(this).start();
    }

    /**
     * Signs in with a number typed and confirmed by SMS (ConfirmPhoneActivity in "login" mode).
     */
    void signInAnotherNumber() {
        ConfirmPhoneActivity_.intent(this).extra("confirmPhone", "login").start();
    }

    void selectCountryAction() {
        SelectCountryActivity_.intent(this).start();
    }

    @Override
    protected String getScreenName() {
        return "Login";
    }
}
