/*
 * Confirms a phone number with Firebase phone authentication, then logs in or creates an account
 * through LoginController. The screen switches between three containers: number entry, code entry
 * and a final panel. confirmPhone sends the code, the state callbacks store the verification id or
 * sign in at once, and confirmToken builds a credential from the typed code. A successful sign-in
 * refreshes the Firebase id token and passes it to LoginController according to the "confirmPhone"
 * intent extra. LoginController reports back through success or error.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.CreateUserRequest;
import com.melsavel.zedcomics.utils.DeviceUtils;
import com.melsavel.zedcomics.utils.ViewUtils;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.concurrent.TimeUnit;

@EActivity
public class ConfirmPhoneActivity extends MainActivity implements LoginResponse {

    /**
     * The Firebase auth instance is taken once, when the field is initialised, and reused for
     * every sign-in attempt.
     */
    private FirebaseAuth mAuth = FirebaseAuth.getInstance();

    /**
     * firstContainer holds number entry and secondContainer holds code entry; thirdContainer is
     * the last step shown by showSuccess. onBackPressed walks back through them.
     */
    @ViewById
    protected ViewGroup firstContainer;

    @ViewById
    protected ViewGroup secondContainer;

    @ViewById
    protected ViewGroup thirdContainer;

    @ViewById
    protected ViewGroup topItem;

    @ViewById
    protected MaskedEditText editPhone;

    @ViewById
    protected EditText editToken;

    @ViewById
    protected CountryCodePicker ccp;

    private String phoneNumber;

    @Bean
    protected LoginController loginController;

    protected CreateUserRequest userRequest;

    /**
     * Null until onCodeSent delivers it; verifyCode ignores input while it is null.
     */
    private String verificationId;

    @Click
    void confirmPhone() {
        // Only emptiness is checked here; the picker and the mask decide the rest of the format.
        if (editPhone.getUnmaskedText().isEmpty()) {
            editPhone.setError(getString(R.string.invalid_phone));
            return;
        }

        // The picker's number with its plus sign is put before the digits typed without the mask.
        // For example, "+55" with "11987654321" gives "+5511987654321".
        phoneNumber = ccp.getFullNumberWithPlus() + editPhone.getUnmaskedText();

        sendVerificationCode(phoneNumber);

        // The screen moves to code entry as soon as the request is sent; a failure shows up only
        // later, as the toast in onVerificationFailed.
        firstContainer.setVisibility(View.GONE);
        secondContainer.setVisibility(View.VISIBLE);
        // Clears any code left from an earlier attempt, so a stale value cannot be submitted
        // against a new verification id.
        editToken.setText("");
        editToken.requestFocus();
    }

    @Click
    void confirmToken() {

        verifyCode(editToken.getText().toString());
    }

    void selectCategory() {
        // The flags clear the task, so the category screen becomes its root and back does not
        // return to phone confirmation.
        SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Click
    void dontReceivePin() {
        // Returns to number entry so a new request can be sent; no resend token is used.
        showPhoneConfirmation();
    }

    @Click
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back steps one panel at a time: final panel to code entry, code entry to number entry,
        // and only from number entry does the activity close.
        if (thirdContainer.getVisibility() == View.VISIBLE) {
            showTokenValidation();
        }
        else if (secondContainer.getVisibility() == View.VISIBLE) {
            showPhoneConfirmation();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getScreenName() {
        return "Confirm Phone";
    }

    private void showPhoneConfirmation() {
        secondContainer.setVisibility(View.GONE);
        thirdContainer.setVisibility(View.GONE);
        firstContainer.setVisibility(View.VISIBLE);
        topItem.setVisibility(View.VISIBLE);
        ViewUtils.requestFocus(editPhone);
    }

    private void showSuccess() {
        secondContainer.setVisibility(View.GONE);
        firstContainer.setVisibility(View.GONE);
        ViewUtils.hideSoftKeyboard(editToken);
        topItem.setVisibility(View.GONE);
        thirdContainer.setVisibility(View.VISIBLE);
    }

    private void showTokenValidation() {
        firstContainer.setVisibility(View.GONE);
        thirdContainer.setVisibility(View.GONE);
        topItem.setVisibility(View.VISIBLE);
        secondContainer.setVisibility(View.VISIBLE);
        ViewUtils.requestFocus(editToken);
    }

    private void sendVerificationCode(String number) {

        // The request times out after 120 seconds. Passing this activity ties the callbacks to its
        // lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 120, TimeUnit.SECONDS, this, mCallback);
    }

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            // Only the verification id is kept; the resending token is not stored.
            super.onCodeSent(s, forceResendingToken);

            verificationId = s;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // An automatically retrieved code fills the field, and the completed credential signs
            // in at once; an instant verification has no code and no verification id to confirm.
            String code = phoneAuthCredential.getSmsCode();

            editToken.setText(code);
            signInWithCredentials(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // The message is shown but the panel stays on code entry; the user can go back and
            // send again.
            Toast.makeText(ConfirmPhoneActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    private void verifyCode(String code) {
        // Until onCodeSent gives the verification id, or while the field is empty, there is no
        // code to confirm.
        if (verificationId == null || code.isEmpty()) {
            return;
        }
        // The credential pairs the id from onCodeSent with the typed code; Firebase checks them
        // during sign-in, not here.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);

        signInWithCredentials(credential);
    }

    private void signInWithCredentials(PhoneAuthCredential credential) {
        // Chain: sign in, then on success force a fresh id token, then dispatch on the
        // "confirmPhone" mode. Each step's failure shows its exception message as a toast.
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                if (task.isSuccessful()) {

                    // The task is already complete at this point, so the success listener runs
                    // with its result right away.
                    task.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult result) {

                            // Passing true forces the id token to be refreshed from the server
                            // instead of using a cached one.
                            result.getUser().getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> result) {

                                            // A failed refresh shows its message, like a failed
                                            // sign-in. Any "confirmPhone" value other than "login"
                                            // or "signup" leaves a successful sign-in with no
                                            // further action.
                                            if (!result.isSuccessful()) {
                                                Toast.makeText(ConfirmPhoneActivity.this, result.getException().getMessage(), Toast.LENGTH_LONG).show();
                                            } else if (getConfirmPhoneMode().equals("login")) {
                                                // The fresh id token goes to doLogin with this
                                                // activity as the LoginResponse, so the outcome
                                                // returns through success or error.
                                                loginController.doLogin(ConfirmPhoneActivity.this, null, result.getResult().getToken(), ConfirmPhoneActivity.this, false);

                                            } else if (getConfirmPhoneMode().equals("signup")) {
                                                // The mode can only be "signup" when extras exist,
                                                // because getConfirmPhoneMode returns "" for a null
                                                // bundle. So this bundle is present here.
                                                Bundle bundle = getIntent().getExtras();
                                                String name = bundle.getString("name");
                                                String email = bundle.getString("email");
                                                String accessToken = bundle.getString("accessToken");

                                                CreateUserRequest cur = getCreateUserRequest(result.getResult().getToken(), name, email, accessToken);
                                                loginController.createUser(cur, ConfirmPhoneActivity.this);
                                            }
                                        }
                                    });
                        }
                    });
                } else {

                    Toast.makeText(ConfirmPhoneActivity.this,task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private String getConfirmPhoneMode() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, the mode is "", which matches neither branch in signInWithCredentials.
        return bundle != null ? bundle.getString("confirmPhone") : "";
    }

    private CreateUserRequest getCreateUserRequest(String authorizationCode, String name, String email, String accessToken) {
        CreateUserRequest createUserRequest = new CreateUserRequest();
        createUserRequest.setName(name);
        createUserRequest.setEmail(email);
        // The country comes from the device through DeviceUtils, not from the country picker used
        // for the phone number.
        createUserRequest.setCountryCode(DeviceUtils.getCountryCode(this));

        // A null or empty access token leaves the request's access token unset.
        if (accessToken != null && !accessToken.isEmpty())
            createUserRequest.setAccessToken(accessToken);

        // The authorization code sent to the backend is the Firebase id token from the forced
        // refresh.
        createUserRequest.setAuthorizationCode(authorizationCode);

        return createUserRequest;
    }

    @Override
    public void success(Login response) {
        // Login and account creation both end the same way: the category screen opens in a cleared
        // task.
        selectCategory();
    }

    @Override
    public void error(RestError error) {
        // REST failures from LoginController are shown through MainActivity's showError, and the
        // user stays on this screen.
        showError(error);
    }

}
