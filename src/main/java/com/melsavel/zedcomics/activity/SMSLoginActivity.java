/*
 * Runs the sign-in-by-SMS screen: the user picks a country, types a phone number and asks for a
 * code. afterViews reads a saved region from the "app_pref" preferences and requests the supported
 * countries. It then limits the country picker to them and applies each country's input mask, and
 * the send button is enabled only when the typed number fits that mask. clickSendCode sends the
 * number with the saved region's id through loginController, with this activity as the callback.
 * success stores the returned token, expiry and phone numbers, then opens the verification screen,
 * while error hides the progress dialog and shows an error. redirectUser chooses the next screen
 * from login state, an optional deep link and the favorites preference.
 */
package com.melsavel.zedcomics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.interfaces.JSONArrayResponse;
import com.melsavel.zedcomics.interfaces.LoginSMSResponse;
import com.melsavel.zedcomics.model.SendSMSResponse;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.SendSMSRequest;
import com.santalu.maskara.Mask;
import com.santalu.maskara.MaskChangedListener;
import com.santalu.maskara.MaskStyle;
import com.santalu.maskara.widget.MaskEditText;

import java.util.List;

public class SMSLoginActivity extends MainActivity implements LoginSMSResponse {

    protected Button sendCodeButton;

    protected TextView signinWithSmsError;

    protected MaskEditText editTextPhone;

    protected ImageView partnerImageView;

    protected LoginController loginController;

    /**
     * When false, clickSendCode returns at once and no SMS is requested; the subclass sets it from
     * the "active" extra.
     */
    protected boolean active = true;

    /**
     * First path segment that marks a comic-detail deep link, compared ignoring case.
     */
    private final static String COMIC_DETAILS_PATH_LINK = "issue";

    protected CountryCodePicker countryCode;
    /**
     * Null until the countries request succeeds; until then the text watcher skips the mask check
     * and country changes apply no mask.
     */
    private JsonArray regions;
    /**
     * Region parsed from the saved preference; stays null when the preference is empty or cannot
     * be parsed.
     */
    private JsonObject region;

    protected LinearLayout loginFields;

    void afterViews() {
        // Drawn as inactive while the countries request is in flight; both callbacks set it active
        // again.
        sendCodeButton.setActivated(false);
        showDialog();
        countryCode.registerCarrierNumberEditText(editTextPhone);
        String regionJSON = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getString("region", "");
        // Default ISO code when no saved region gives one.
        String isoCode = "BR";
        if (!regionJSON.equals("")) {
            try {
                // Any parse failure, including a missing "isoCode" key, is logged and leaves
                // isoCode as "BR".
                region = new JsonParser().parse(regionJSON).getAsJsonObject();
                isoCode = region.get("isoCode").getAsString();
            }catch (Exception e){
                Log.d("Error", e.toString());
            }
        }

        // Send is enabled only for non-empty input whose character count matches the selected
        // country's mask, when a region gives one.
        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String code = countryCode.getSelectedCountryCode();
                String maskValue = null;
                if (regions!=null) {
                    // No break, so when several regions share an area code the last match supplies
                    // the mask.
                    for (int j = 0; j < regions.size(); j++) {
                        JsonObject region = regions.get(j).getAsJsonObject();
                        String areaCode = region.get("areaCode").getAsString();
                        if (areaCode.equals(code)) {
                            maskValue = region.get("maskPattern").getAsString();
                        }
                    }
                }

                // For example, with mask "(##) #####-####", the text "(11) 98765-4___" leaves the
                // button disabled and "(11) 98765-4321" enables it.
                if (editTextPhone.getText().toString().equals("") || (maskValue != null && !compareCleanFieldValueAndMask(maskValue, editTextPhone.getText().toString()))){
                    sendCodeButton.setEnabled(false);
                }else {
                    sendCodeButton.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The saved or default ISO code is passed to the request; the callbacks below end the
        // progress dialog either way.
        userController.getCountriesForSMSLogin(isoCode, new JSONArrayResponse() {
            @Override
            public void success(JsonArray jsonRegions) {
                regions = jsonRegions;
                String isocodes = ""; //"br,us"
                // Joins the ISO codes with commas and no trailing comma, e.g. regions BR then US
                // give "BR,US".
                for (int i = 0; i < jsonRegions.size(); i++) {
                    JsonObject region = jsonRegions.get(i).getAsJsonObject();
                    String isoCode = region.get("isoCode").getAsString();
                    if (i==jsonRegions.size()-1){
                        isocodes += isoCode;
                    }else {
                        isocodes += isoCode + ",";
                    }
                }
                // An empty reply leaves the picker's country list unchanged.
                if (!isocodes.equals("")){
                    countryCode.setCustomMasterCountries(isocodes);
                }
                // "#" placeholders become "_", for example "(##) #####-####" becomes "(__)
                // _____-____". Each selection adds a mask listener, which takes the place of the
                // earlier one (MaskEditText keeps one at a time).
                countryCode.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected() {
                        String code = countryCode.getSelectedCountryCode();
                        if (regions!=null) {
                            for (int j = 0; j < regions.size(); j++) {
                                JsonObject region = regions.get(j).getAsJsonObject();
                                String areaCode = region.get("areaCode").getAsString();
                                if (areaCode.equals(code)) {
                                    String maskValue = region.get("maskPattern").getAsString();
                                    Mask mask = new Mask(maskValue.replace('#', '_'), '_', MaskStyle.PERSISTENT);
                                    MaskChangedListener listener =  new MaskChangedListener(mask);
                                    editTextPhone.addTextChangedListener(listener);
                                }
                            }

                        }
                    }
                });

                // "BR" when the preference was empty or unparsable
                countryCode.setCountryForNameCode(region != null ? region.get("isoCode").getAsString() : "BR");
                hideDialog();
                sendCodeButton.setActivated(true);

            }

            @Override
            public void error(RestError restError) {
                hideDialog();
                sendCodeButton.setActivated(true);
            }
        });
    }

    void clickSendCode() {
        if(!active) return;

        if(!validateFields()) {
            // An empty field goes through the same error path with no RestError.
            error(null);
        } else {
            showDialog();

            SendSMSRequest sendSMSRequest = new SendSMSRequest();

            try {
                // If no saved region exists, the exception is logged and the request goes out
                // without a region id.
                sendSMSRequest.setRegionId(region.get("id").getAsString());
            }catch (Exception e){
                Log.d("Error", e.toString());
            }
            sendSMSRequest.setPhoneNumber(editTextPhone.getText().toString());

            // The reply comes back to success or error below.
            loginController.doSendSMS(this, sendSMSRequest, this);
        }
    }

    /**
     * Returns a comic-detail intent for paths like "/issue/123" (segments "issue", "123", id 123);
     * for "/issue" the last segment is "issue", parsing fails, and null is returned.
     */
    private Intent checkLink(int flags) {
        Intent intent = null;
        Uri data = getIntent().getData();
        List<String> segments = data.getPathSegments();
        if (segments.size() > 0 && segments.get(0).equalsIgnoreCase(COMIC_DETAILS_PATH_LINK)) {
            String comicId = segments.get(segments.size() - 1);

            try {
                int id = Integer.parseInt(comicId);
                intent = ComicDetailActivity_.intent(this).flags(flags).isDeeplink(true).comicId(id).get();
            } catch (Exception e) {
                Log.d("MainActivityRedirect", e.getLocalizedMessage());

            }
        }
        return intent;
    }

    @Override
    public void redirectUser(Intent deeplinkIntent) {
        Intent newIntent = null;
        // These flags clear the task so that the chosen screen becomes its new root.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;

        if (deeplinkIntent != null && deeplinkIntent.getData() != null) {
            newIntent = checkLink(flags);
        }

        // Precedence: login when signed out (a valid deep link only triggers a notice and is
        // dropped), then the deep link, then category selection if favorites were never chosen,
        // otherwise home.
        if(!isLogged()) {
            if (newIntent != null) {
                Toast.makeText(this, getString(R.string.sign_in_needed), Toast.LENGTH_SHORT).show();
            }
            LoginActivity_.intent(this).flags(flags).start();
        } else if (newIntent != null) {
            startActivity(newIntent);
        } else if(!new Prefs_(this).selectedFavorites().get()) {
            SelectCategoryActivity_.intent(this).flags(flags).start();
        } else {
            HomeActivity_.intent(this).flags(flags).start();
        }
    }

    void backImageView(){
        this.onBackPressed();
    }

    @Override
    public void success(SendSMSResponse response) {

        signinWithSmsError.setText("");
        signinWithSmsError.setVisibility(View.GONE);

        Log.d("DEBUG", response.toString());
        SharedPreferences sharedPref = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // commit writes synchronously, so all four values are stored before the verification
        // screen starts.
        sharedPref.edit().putString("sms_verify_token", response.getToken()).commit();
        sharedPref.edit().putString("sms_verify_expire_at", response.getExpiresAt()).commit();
        String fullPhone = countryCode.getFormattedFullNumber();
        String phone = editTextPhone.getText().toString();
        sharedPref.edit().putString("sms_verify_phone", phone).commit();
        sharedPref.edit().putString("sms_verify_full_phone", fullPhone).commit();
        startActivity(new Intent(SMSLoginActivity.this, SMSVerifyLoginActivity_.class));

        hideDialog();
    }

    @Override
    public void error(RestError response) {
        hideDialog();
        showErrorDialogOK(response);
    }

    private boolean validateFields() {
        return (editTextPhone.getText() != null) && !editTextPhone.getText().toString().equals("");
    }

    /**
     * Compares only lengths after stripping spaces, hyphens and parentheses from both strings and
     * underscores from the value; "(##) #####-####" and "(11) 98765-4321" both reduce to 11
     * characters, so they match.
     */
    private boolean compareCleanFieldValueAndMask(String mask, String value){
        String maskInput = mask.replace(" ", "");
        maskInput = maskInput.replace("-", "");
        maskInput = maskInput.replace("(", "");
        maskInput = maskInput.replace(")", "");
        String valueInput = value.replace(" ", "");
        valueInput = valueInput.replace("-", "");
        valueInput = valueInput.replace("(", "");
        valueInput = valueInput.replace(")", "");
        valueInput = valueInput.replace("_", "");
        return maskInput.length() == valueInput.length();
    }

    @Override
    protected String getScreenName() {
        return "SMSLoginActivity";
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
