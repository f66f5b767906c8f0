// Stand-in for the Facebook Login SDK: a sign-in service, so a plain stand-in; the account comes from stubs/data/facebook.json (see README).
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.StandInAccount;

import org.json.JSONException;

/**
 * logIn signs in the account of facebook.json at once (no login screen) and hands the result to
 * the last registered callback on the main thread.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        // With no token, this clears the current profile.
        Profile.fetchProfileForCurrentAccessToken();
    }

    /** Started by LoginButton's click. */
    public void logIn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken accessToken;
            try {
                accessToken = new AccessToken(AccessToken.TOKEN_PREFIX + StandInAccount.read().getString("id"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            AccessToken.setCurrentAccessToken(accessToken);
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }
}
