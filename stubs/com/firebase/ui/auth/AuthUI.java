// Stand-in for FirebaseUI Auth: a sign-in service, so a plain stand-in (see README).
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in screen is not rebuilt. build() gives an Intent with the action SIGN_IN_ACTION and no
 * target (extras "providers", a String array of provider ids, and "theme"); nothing in the app
 * answers it, so the caller's startActivityForResult opens nothing. Whoever plays the sign-in
 * screen (a test, or the host) signs the number in through the Firebase Auth stand-in
 * (PhoneAuthProvider.verifyPhoneNumber, then FirebaseAuth.signInWithCredential with the sent
 * code) and hands the result back to the caller's onActivityResult with RESULT_OK and an Intent
 * holding the extra "phoneNumber" (E.164), e.g. Robolectric's
 * shadowOf(activity).receiveResult(startedIntent, Activity.RESULT_OK, data). Cancelling is
 * RESULT_CANCELED with no data.
 */
public final class AuthUI {

    public static final String SIGN_IN_ACTION = "com.firebase.ui.auth.SIGN_IN";

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static final class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }
    }

    public static final class SignInIntentBuilder {
        private final Intent intent = new Intent(SIGN_IN_ACTION);

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            List<String> ids = new ArrayList<>();
            for (IdpConfig provider : providers) {
                ids.add(provider.providerId);
            }
            intent.putExtra("providers", ids.toArray(new String[0]));
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
