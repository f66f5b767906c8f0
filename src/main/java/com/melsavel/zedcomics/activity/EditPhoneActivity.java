/*
 * Shows the user's stored phone number in international format and lets the user replace it
 * through FirebaseUI phone sign-in. afterViews formats the number, and clickChangeNumber opens the
 * sign-in screen under RC_SIGN_IN. When that screen returns RESULT_OK, onActivityResult fetches a
 * fresh Firebase access token and sends it as the authorization code of an EditUserRequest through
 * userController().editProfile, closing the screen on success.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.EditUserRequest;
import com.melsavel.zedcomics.utils.DeviceUtils;

import java.util.Arrays;
import java.util.List;

public class EditPhoneActivity extends ToolbarActivity {

    /**
     * Bound from the layout in EditPhoneActivity_.onViewChanged before afterViews writes to it.
     */
    protected TextView phone;
    /**
     * Request code that onActivityResult matches, so only the result of this sign-in launch is
     * handled.
     */
    private static final int RC_SIGN_IN = 123;
    /**
     * Holds just the phone provider, so the sign-in screen offers phone-number verification and no
     * other login method.
     */
    public static List<AuthUI.IdpConfig> providers = Arrays.asList(
            new AuthUI.IdpConfig.PhoneBuilder().build());

    void afterViews() {
        showBackButton(true);
        setDarkToolbar();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            String text = userController().getLocalUser().getCellphone();
            Profile user = userController().getLocalUser();
            // The stored region is used when it is non-empty, otherwise the device country code.
            // It decides how a number without a leading + is read: "2025550123" with region "US"
            // formats as "+1 202-555-0123".
            String region = user.getRegion() != null && !user.getRegion().isEmpty() ? user.getRegion(): DeviceUtils.getCountryCode(this);
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(text, region);
            phone.setText(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
        } catch (NumberParseException e) {
            // If the number cannot be parsed, the phone field keeps whatever text the layout gave
            // it.
            e.printStackTrace();
        }
    }

    private void startAuthUi(){
        Intent intent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setTheme(R.style.smsTheme)
                .build();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    void clickChangeNumber() {
        startAuthUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            IdpResponse.fromResultIntent(data);
            // Any other result code, such as a cancelled sign-in, leaves the profile untouched.
            if (resultCode == RESULT_OK) {
                // Passing true forces a new token instead of a cached one.
                FirebaseAuth.getInstance().getAccessToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        // A failed refresh shows its message and leaves the number unchanged.
                        if (!task.isSuccessful()) {
                            Toast.makeText(EditPhoneActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        EditUserRequest request = new EditUserRequest();
                        // The request carries only this token; no phone number is set on it here.
                        request.setAuthorizationCode(task.getResult().getToken());
                        userController().editProfile(request, new ResponseCall<Profile>() {
                            @Override
                            public void success(Profile item) {
                                Toast.makeText(EditPhoneActivity.this, getString(R.string.success_edit_phone), Toast.LENGTH_SHORT).show();
                                hideDialog();
                                finish();
                            }

                            @Override
                            public void error(RestError restError) {
                                // On error the screen stays open, so the user can start the change
                                // again.
                                showError(restError);
                                hideDialog();
                            }
                        });
                    }
                });
            }
        }

    }

    @Override
    protected String getScreenName() {
        return "Profile - Change Number";
    }

}
