/*
 * Lets a user enter without an account by picking a country from a spinner and logging in through
 * LoginController with a fixed per-country string. afterViews keeps the spinner choice in
 * currentSelectedCountry. When the visit button is tapped, visitAccess reads that choice and calls
 * doLogin with this activity as the LoginResponse, so the controller reports back through success
 * or error. The login button instead opens LoginActivity and clears the task.
 */
package com.melsavel.zedcomics.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.LoginRequest;
import com.melsavel.zedcomics.utils.DeviceUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guest_access)
@SuppressLint("Registered")
public class GuestAccessActivity extends MainActivity implements LoginResponse {

    @ViewById(R.id.spinner_country)
    protected AppCompatSpinner spinnerCountry;

    @Bean
    protected LoginController loginController;

    /**
     * Loaded from R.array.guest_countries in afterViews and indexed by spinner position, so the
     * spinner must list countries in the same order as this array.
     */
    private String[] countryArray;
    /**
     * Null until the spinner reports a selection, and null again after onNothingSelected;
     * visitAccess treats null the same as the Brasil case.
     */
    private String currentSelectedCountry;

    @AfterViews
    void afterViews() {
        countryArray = getResources().getStringArray(R.array.guest_countries);
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                // Maps the spinner position to its country name, e.g. position 0 gives
                // countryArray[0]. visitAccess matches that name against its switch labels, so
                // array entries must equal those labels exactly.
                currentSelectedCountry = countryArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                currentSelectedCountry = null;
            }
        });
    }

    @Click(R.id.login_button)
    void goToLogin() {
        LoginActivity_.intent(this).start();
        // finishAffinity closes this and every activity below it in the same task, so pressing
        // back on the login screen does not return here.
        finishAffinity();
    }

    @Click(R.id.visit_access)
    void visitAccess() {

        LoginRequest loginRequest = new LoginRequest();
        try {
            // Every branch passes this activity both as the context and as the LoginResponse
            // callback, with null as the third argument and true as the last; only the second
            // argument changes with the country.
            if (this.currentSelectedCountry != null) {
                switch (this.currentSelectedCountry) {
                    case "Guatemala":
                        loginRequest.setCountryCode("GT");
                        loginController.doLogin(this, "50200000000", null, this, true);
                        break;
                    case "Costa Rica":
                        loginRequest.setCountryCode("CR");
                        loginController.doLogin(this, "50680000000", null, this, true);
                        break;
                    case "Panama":
                        loginRequest.setCountryCode("PA");
                        loginController.doLogin(this, "50700000000", null, this, true);
                        break;
                    case "Argentina":
                        loginRequest.setCountryCode("AR");
                        loginController.doLogin(this, "5491100000000", null, this, true);
                        break;
                    case "Brasil":
                        loginRequest.setCountryCode("BR");
                        loginController.doLogin(this, "5511900000000", null, this, true);
                        break;
                    case "Chile":
                        loginRequest.setCountryCode("CL");
                        loginController.doLogin(this, "56900000000", null, this, true);
                        break;
                    case "Colombia":
                        loginRequest.setCountryCode("CO");
                        loginController.doLogin(this, "573000000000", null, this, true);
                        break;
                    case "Ecuador":
                        loginRequest.setCountryCode("EC");
                        loginController.doLogin(this, "5934000000000", null, this, true);
                        break;
                    case "Mexico":
                        loginRequest.setCountryCode("MX");
                        loginController.doLogin(this, "5215500000000", null, this, true);
                        break;
                    case "Peru":
                        loginRequest.setCountryCode("PE");
                        loginController.doLogin(this, "51900000000", null, this, true);
                        break;
                    case "Spain":
                        loginRequest.setCountryCode("ES");
                        loginController.doLogin(this, "34600000000", null, this, true);
                        break;
                    case "United States":
                        loginRequest.setCountryCode("US");
                        loginController.doLogin(this, "13055550100", null, this, true);
                        break;
                    case "Italy":
                        loginRequest.setCountryCode("IT");
                        loginController.doLogin(this, "393340000000", null, this, true);
                        break;
                    case "Germany":
                        loginRequest.setCountryCode("DE");
                        loginController.doLogin(this, "491750000000", null, this, true);
                        break;
                    case "Jordan":
                        loginRequest.setCountryCode("JO");
                        loginController.doLogin(this, "962770000000", null, this, true);
                        break;
                    case "Kuwait":
                        loginRequest.setCountryCode("KW");
                        loginController.doLogin(this, "965600000000", null, this, true);
                        break;
                    case "United Arab Emirates":
                        loginRequest.setCountryCode("AE");
                        loginController.doLogin(this, "97150000000000", null, this, true);
                        break;
                    case "Indonesia" :
                        loginRequest.setCountryCode("ID");
                        loginController.doLogin(this, "62811000000000", null, this, true);
                        break;
                    case "Myanmar" :
                        loginRequest.setCountryCode("MM");
                        loginController.doLogin(this, "959400000000", null, this, true);
                        break;
                    case "Malaysia" :
                        loginRequest.setCountryCode("MY");
                        loginController.doLogin(this, "60100000000", null, this, true);
                        break;
                    case "Bangladesh" :
                        loginRequest.setCountryCode("BD");
                        loginController.doLogin(this, "8801000000000", null, this, true);
                        break;
                    // Any name not listed above lands here: the country code comes from the
                    // device, and doLogin gets null instead of a fixed string.
                    default:
                        loginRequest.setCountryCode(DeviceUtils.getCountryCode(GuestAccessActivity.this));
                        loginController.doLogin(this, null, null, this, true);
                        break;
                }
            } else {
                // With no selection, the same values as the Brasil case are used.
                loginRequest.setCountryCode("BR");
                loginController.doLogin(this, "5511900000000", null, this, true);
            }
        }
        catch (Exception ex) {
            // Any exception raised while starting the login falls back to checkSubscription, which
            // also reports through this activity's success or error.
            loginRequest.setCountryCode(DeviceUtils.getCountryCode(GuestAccessActivity.this));
            loginController.checkSubscription(this, this);
        }
    }

    @Override
    public void success(Login model) {
        // Dismisses any progress dialog held by the base class, then lets MainActivity's
        // redirectUser pick the next screen.
        hideDialog();
        redirectUser();
    }

    @Override
    public void error(RestError error) {
        // Failures are only displayed; the user stays on this screen and can tap again.
        showError(error);
    }

    @Override
    protected String getScreenName() {
        return "Entrance Guest";
    }
}
