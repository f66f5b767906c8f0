// Stand-in for Firebase Auth: a sign-in service, so a plain stand-in; the SMS code comes from stubs/data/firebase-auth.json (see README).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * verifyPhoneNumber "sends" the smsCode of firebase-auth.json to an E.164 number (printed as
 * "SMS to <phone>: <code>") and reports a new verification id through onCodeSent on the main
 * thread. FirebaseAuth.signInWithCredential accepts a credential with that id and that code.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    /** The code sent for each verification id. */
    static final Map<String, PhoneAuthCredential> sentCodes = new HashMap<>();

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static final class ForceResendingToken {
        private ForceResendingToken() {
        }
    }

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String trimmed = phoneNumber.trim();
        String e164 = "+" + trimmed.replaceAll("[^0-9]", "");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!trimmed.startsWith("+") || !e164.matches("\\+[1-9][0-9]{6,14}")) {
            mainHandler.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect: " + phoneNumber)));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String smsCode = readSmsCode();
        sentCodes.put(verificationId, new PhoneAuthCredential(verificationId, smsCode, e164));
        System.out.println("SMS to " + e164 + ": " + smsCode);
        mainHandler.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** Like Firebase's, throws IllegalArgumentException without both a verification id and a code. */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without either sessionInfo + smsCode or temporary proof + phoneNumber.");
        }
        return new PhoneAuthCredential(verificationId, smsCode, null);
    }

    /** Reads stubs/data/firebase-auth.json from the working directory, else from the stubs.dir folder. */
    private static String readSmsCode() {
        File file = new File("stubs/data/firebase-auth.json");
        String stubsDir = System.getProperty("stubs.dir");
        if (!file.exists() && stubsDir != null) {
            file = new File(stubsDir, "data/firebase-auth.json");
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Gson().fromJson(text, JsonObject.class).get("smsCode").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file.getAbsolutePath(), e);
        }
    }
}
