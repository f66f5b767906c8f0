/*
 * Runs the second step of SMS sign-in: it shows where the code was sent, counts down to the code's
 * expiry, lets the user ask for a new code once it expires, and submits the typed code for
 * checking. State passes through the "app_pref" shared preferences, which hold the phone, the full
 * phone, the token and the expiry; a re-send overwrites the token and expiry and then restarts the
 * countdown. afterViews must run only after the views are bound, because the timer and listeners
 * it sets up write to them. A successful check leaves through redirectUser, which picks the next
 * screen from login state, a deep link and the favorites flag.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.interfaces.LoginSMSResponse;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.model.SendSMSResponse;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.SendSMSRequest;
import com.melsavel.zedcomics.rest.request.VerifySMSRequest;
import com.melsavel.zedcomics.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SMSVerifyLoginActivity extends MainActivity implements LoginResponse {

    /**
     * First path segment that marks a deep link to a comic's detail screen in checkLink.
     */
    private static final String COMIC_DETAILS_PATH_LINK = "issue";

    protected TextView signinWithSmsError, countDown, sentToLabel;

    protected EditText editTextPhone;

    protected ImageView partnerImageView;

    protected LinearLayout loginFields;

    protected Button sendCodeButton, cancelAction;

    protected LoginController loginController;

    /**
     * When false, clickSendCode returns at once. The subclass may overwrite it from the "active"
     * launch extra.
     */
    protected boolean active = true;


    /**
     * Parsed from the stored region JSON. It stays null if nothing is stored or parsing fails, and
     * its "id" is sent with each re-send request.
     */
    private JsonObject region;

    /**
     * Kept so onDestroy can cancel it. Each run of setCountDownTimer replaces it.
     */
    private CountDownTimer countDownTimer;

    void afterViews() {
        String regionString = getSharedPreferences("app_pref", MODE_PRIVATE).getString("region", "");

        // An empty string is the default when no region is stored, so parsing is skipped and
        // region stays null.
        if (!regionString.equals("")) {
            try {
                region = new JsonParser().parse(regionString).getAsJsonObject();
            } catch (Exception e) {
                Log.d("Error", e.toString());
            }
        }

        setCountDownTimer();
    }

    /**
     * Reads the stored full phone and expiry and counts down once per second for the time left. On
     * finish, it turns the countdown label into a re-send control whose success restarts this
     * method. Each call also attaches a text watcher to the code field.
     */
    private void setCountDownTimer() {
        // Captured for the anonymous listeners below, where this would mean the listener rather
        // than the activity.
        SMSVerifyLoginActivity activity = this;

        SharedPreferences preferences = getSharedPreferences("app_pref", MODE_PRIVATE);

        sentToLabel.setText(preferences.getString("sms_verify_full_phone", ""));

        Date date = DateUtils.returnDateFromBackendFormat(preferences.getString("sms_verify_expire_at", ""));

        // The stored expiry is parsed from the backend format and shifted from GMT to local time
        // before the current time is subtracted.
        date = DateUtils.gmtToLocalDate(date);

        // For example, an expiry three minutes ahead gives 180000 ms, so the timer ticks for about
        // three minutes.
        long diff = (date.getTime() - new Date().getTime());

        countDownTimer = new CountDownTimer(diff, 1000) {

            public void onTick(long millisUntilFinished) {

                // Removes any re-send listener left from an earlier cycle, so tapping the label
                // during a countdown does nothing.
                countDown.setOnClickListener(null);

                // For example, 125000 ms gives 2 minutes, and 125 seconds minus 120 gives 5, so
                // the label shows "02:05".
                countDown.setText(getString(R.string.code_expire) + " "
                        + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                countDown.setText(R.string.re_send_code);

                // The label becomes tappable only after expiry, and then it requests a fresh code
                // for the stored phone.
                countDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDialog();

                        SendSMSRequest smsRequest = new SendSMSRequest();

                        // If region is null or has no "id", the exception is logged and the
                        // request is sent without a region id.
                        try {
                            smsRequest.setRegionId(region.get("id").getAsString());
                        } catch (Exception e) {
                            Log.d("Error", e.toString());
                        }

                        smsRequest.setPhoneNumber(preferences.getString("sms_verify_phone", ""));

                        loginController.doSendSMS(activity, smsRequest, new LoginSMSResponse() {
                            @Override
                            public void success(SendSMSResponse data) {
                                hideDialog();

                                SharedPreferences preferences = activity.getSharedPreferences("app_pref", MODE_PRIVATE);

                                // Storing the new token and expiry lets clickSendCode send the new
                                // token and lets the restarted countdown read the new expiry.
                                preferences.edit().putString("sms_verify_token", data.getToken()).commit();
                                preferences.edit().putString("sms_verify_expire_at", data.getExpiresAt()).commit();

                                // Restarts the countdown from the new expiry; its first tick
                                // removes this click listener again.
                                setCountDownTimer();
                            }

                            @Override
                            public void error(RestError error) {
                                // The call is qualified so that it reaches the activity's error
                                // handler rather than this callback's own error method.
                                SMSVerifyLoginActivity.this.error(error);
                            }
                        });
                    }
                });


            }
        }.start();

        // Enables the send button only while the code field holds text.
        editTextPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!editTextPhone.getText().toString().equals("")) {
                    sendCodeButton.setEnabled(true);
                    return;
                }

                sendCodeButton.setEnabled(false);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Verifies the typed code against the stored token. The result comes back through this
     * activity's success or error.
     */
    void clickSendCode() {
        if (!active) return;

        if (!validateFields()) {
            // An empty field opens the error dialog with a null error.
            error(null);
            return;
        }

        showDialog();

        VerifySMSRequest verifySMSRequest = new VerifySMSRequest();

        verifySMSRequest.setToken(getSharedPreferences("app_pref", MODE_PRIVATE).getString("sms_verify_token", ""));
        // The text of editTextPhone is sent as the verification code.
        verifySMSRequest.setCode(editTextPhone.getText().toString());

        loginController.doSendSMSVerifyCode(this, verifySMSRequest, this);
    }

    /**
     * Builds a comic-detail intent when the launching intent's data path starts with "issue"
     * (case-insensitive) and ends in a number. For example, /issue/42 gives comic 42. A
     * non-numeric last segment is logged and null is returned. It reads getIntent(), not the
     * intent passed to redirectUser.
     */
    private Intent checkLink(int flag) {
        List<String> pathSegment = getIntent().getData().getPathSegments();

        if (pathSegment.size() > 0) {
            String type = pathSegment.get(0);

            if (type.equalsIgnoreCase(COMIC_DETAILS_PATH_LINK)) {
                String comicIdString = pathSegment.get(pathSegment.size() - 1);
                int comicId = 0;

                try {
                    comicId = Integer.parseInt(comicIdString);
                    return ComicDetailActivity_.intent(this).flags(flag).isDeeplink(true).comicId(comicId).get();

                } catch (Exception e) {
                    Log.d("MainActivityRedirect", e.getLocalizedMessage());
                }
            }
        }
        return null;
    }

    @Override
    public void redirectUser(Intent intent) {
        Intent uriIntent = null;

        if (intent != null && intent.getData() != null) {
            uriIntent = checkLink(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (!isLogged()) {
            if (uriIntent != null) {
                Toast.makeText(this, getString(R.string.sign_in_needed), Toast.LENGTH_SHORT).show();
            }
            LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        } else if (uriIntent != null) {
            startActivity(uriIntent);
        } else if (!new Prefs_(this).selectedFavorites().get()) {
            SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        } else {
            HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }

    }

    void backImageView() {
        onBackPressed();
    }

    void cancelAction() {
        // Returns to the login screen and clears the task, so this screen can't be reached with
        // back.
        LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Override
    public void success(Login data) {
        hideDialog();
        redirectUser();
    }

    @Override
    public void error(RestError error) {
        hideDialog();
        showErrorDialogOK(error);
    }

    private boolean validateFields() {
        return (editTextPhone.getText() != null && !editTextPhone.getText().toString().equals(""));
    }

    @Override
    protected String getScreenName() {
        return "SMSVerifyLoginActivity";
    }

    /**
     * Stops the expiry countdown, so it no longer runs once the screen is closed.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
