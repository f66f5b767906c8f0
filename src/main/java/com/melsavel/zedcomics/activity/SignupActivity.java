/*
 * Drives a two-step sign-up form where the user enters a name and an email. Each field is checked
 * when it loses focus or when the keyboard closes, and the email is also checked on every
 * keystroke, so the signup button is enabled only while both flags hold. A Facebook login, whether
 * a token is already present in afterViews or one arrives through beforeLogin, loads the profile,
 * and success(FacebookProfile) fills in both fields and accepts them. goToConfirmation re-checks
 * the text and passes the name, email and token on to phone confirmation, and success(Login) swaps
 * the first container for the second.
 */
package com.melsavel.zedcomics.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginResult;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.SocialActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.interfaces.FacebookProfileResponse;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.model.FacebookProfile;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.rest.RestError;

public class SignupActivity extends SocialActivity implements LoginResponse, FacebookProfileResponse {

    public static final int ACCOUNT_KIT_REQUEST_CODE = 9999;

    protected EditText editEmail;

    protected EditText editName;

    protected TextView subtitle;

    protected View signupButton;

    protected View rootLayout;

    protected LoginController loginController;
    /**
     * Stops the layout listener from being added twice, and tells onDestroy whether there is one
     * to remove.
     */
    private boolean keyboardListenersAttached = false;
    /**
     * Both flags start false and only adjustAdvanceButton reads them; they are set by the field
     * checks or by a loaded profile.
     */
    private boolean nameIsValid;
    private boolean emailIsValid;
    /**
     * Holds the keyboard state seen on the last layout pass, so the checks run once per
     * open-to-closed change. It starts false, so the first pass with the keyboard hidden counts as
     * a close and checks both fields.
     */
    private boolean keyboardClosed;

    // This listener lets us detect if keyboard is visible or not
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            View contentView = getWindow().findViewById(android.R.id.content);
            int contentViewTop = contentView.getTop();

            // When the window shrinks rootLayout to make room for the keyboard, this difference
            // grows. For example, with a root of 1920 and a content top of 20, rootLayout at 1900
            // gives 20, which counts as closed, while rootLayout at 1100 gives 820, which counts
            // as open.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();

            // A keyboard that closes is treated like both fields losing focus, so errors and the
            // button state refresh even when focus never moves.
            if (heightDiff <= contentViewTop && !keyboardClosed) {
                focusChangedOnEditEmail(editEmail, false);
                focusChangedOnEditName(editName, false);
            }
            // Updated after the check, so only a change from open to closed triggers it.
            keyboardClosed = heightDiff <= contentViewTop;
        }
    };

    /**
     * Runs once the views are bound, because it reads rootLayout and editEmail.
     */
    void afterViews() {
        // If we are redirected after "sign in with facebook", we have a token here.
        // If so, we fetch user details and change layout to show the confirmation layout
        if (accessToken != null)
            loadUserInfo(accessToken, this);

        attachKeyboardListeners();

        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the email check on every change, so emailIsValid and the button follow the
                // typing.
                validateEmail(editEmail);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This replaces the editor listener that onViewChanged set on editEmail. On Done, clearing
        // focus fires the focus listener, which runs the email check. Returning false lets the
        // default action handling continue.
        editEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editEmail.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
                }

                return false;
            }
        });
    }

    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    // In this case of EditEmail, changing focus from it...
    protected void focusChangedOnEditEmail(EditText editText, boolean hasFocus) {

        // If user is writing, don't show any errors
        if (hasFocus) return;

        validateEmail(editText);
    }

    // Here we check if user entered something that looks like an email address
    private void validateEmail(EditText editText) {

        String email = editText.getText().toString();

        if (email.isEmpty() || !email.contains("@") || !email.contains(".")) {
            editText.setError(getString(R.string.invalid_email));
            emailIsValid = false;
        } else {
            emailIsValid = true;
        }

        adjustAdvanceButton();
    }

    // In this case of EditText (for name)
    protected void focusChangedOnEditName(EditText editText, boolean hasFocus) {

        // If user is writing, don't show any errors
        if (hasFocus) return;

        String text = editText.getText().toString();

        // name has to have at least 4 chars
        if (text.length() < 4) {
            editText.setError(getString(R.string.invalid_name));
            nameIsValid = false;
        } else {
            nameIsValid = true;
        }

        adjustAdvanceButton();
    }


    @Override
    protected String getScreenName() {
        return "SignUp";
    }

    /**
     * Routes Done to the check for the matching field. For the email field, afterViews replaces
     * the listener that would call this.
     */
    void onEditorActionsOnSomeTextViews(TextView v, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (v.getId() == R.id.edit_name) {
                focusChangedOnEditName(editName, false);
            } else if (v.getId() == R.id.edit_email) {
                focusChangedOnEditEmail(editEmail, false);
            }
        }
    }

    // If there are errors, we can't continue
    private void adjustAdvanceButton() {
        // Alpha 0.2 dims the button whenever either flag is false.
        signupButton.setAlpha(nameIsValid && emailIsValid ? 1f : 0.2f);
        signupButton.setEnabled(nameIsValid && emailIsValid);
    }

    @Override
    protected void beforeLogin(LoginResult loginResult) {
        // Kept so that goToConfirmation can forward the token. The profile result then comes back
        // to this activity as FacebookProfileResponse.
        accessToken = loginResult.getAccessToken();
        loadUserInfo(loginResult.getAccessToken(), this);
    }

    @Override
    public void success(Login login) {
        hideDialog();
        findViewById(R.id.first_container).setVisibility(View.GONE);
        findViewById(R.id.second_container).setVisibility(View.VISIBLE);
    }

    void goToCategories() {
        // Clearing the task makes category selection the new root, so pressing back cannot return
        // to sign-up.
        SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Override
    public void success(FacebookProfile facebookProfile) {

        subtitle.setText(R.string.confirm_your_data);
        findViewById(R.id.fake_button).setVisibility(View.GONE);
        findViewById(R.id.password_container).setVisibility(View.GONE);
        hideDialog();

        // setText fires the email watcher, which can set emailIsValid to false; the flags below
        // are set afterwards so they win.
        editEmail.setText(facebookProfile.getEmail());
        editName.setText(facebookProfile.getFirstName() + " " + facebookProfile.getLastName());

        // The flags are set without running the checks; goToConfirmation still re-checks the text
        // through isValid.
        nameIsValid = true;
        emailIsValid = true;
        adjustAdvanceButton();
    }


    @Override
    public void error(RestError error) {
        showError(error);
    }

    void goToConfirmation() {
        // Re-checks the current text, because the flags may have been set by a profile rather than
        // by the checks.
        if (!isValid())
            return;

        Intent intent = new Intent(SignupActivity.this, ConfirmPhoneActivity_.class);
        intent.putExtra("confirmPhone", "signup");
        intent.putExtra("name", editName.getText().toString());
        intent.putExtra("email", editEmail.getText().toString());
        // This is null when no Facebook login has taken place.
        intent.putExtra("accessToken", accessToken != null ? accessToken.getToken() : null);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    protected boolean isValid() {

        int errors = 0;

        String name = editName.getText().toString();
        String email = editEmail.getText().toString();

        if (name.length() < 4) {
            errors++;
            editName.setError(getString(R.string.choose_valid_name));
        }

        // An empty email fails here too, since it contains neither character.
        if (!email.contains("@") || !email.contains(".")) {
            errors++;
            editEmail.setError(getString(R.string.choose_valid_email));
        }

        return errors == 0;
    }
}
