/*
 * Base for activities that log in with Facebook. socialAfterInject logs out any SDK session that
 * has no stored token, then registers a login callback that hands each successful LoginResult to
 * the subclass's beforeLogin. socialAfterViews sets read permissions on fbButton, and
 * doSocialLogin starts login by clicking that button. The login result comes back through
 * onActivityResult into the same CallbackManager, so socialAfterInject must run before any result
 * arrives. loadUserInfo is a separate step that turns a token into a FacebookProfile through a
 * Graph "me" request and passes it to a FacebookProfileResponse.
 */
package com.melsavel.zedcomics.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.melsavel.zedcomics.interfaces.FacebookProfileResponse;
import com.melsavel.zedcomics.model.FacebookProfile;
import com.melsavel.zedcomics.rest.RestError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocialActivity extends MainActivity {

    /**
     * While this stays null, socialAfterInject treats any current SDK token as a leftover session
     * and logs it out.
     */
    protected AccessToken accessToken;
    protected CallbackManager callbackManager;
    protected LoginButton fbButton;

    protected void socialAfterInject() {
        if (AccessToken.getCurrentAccessToken() != null && accessToken == null)
            LoginManager.getInstance().logOut();

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // beforeLogin runs before the dialog closes. Cancel and error only close it, and
                // error also shows the SDK's message as a toast.
                beforeLogin(loginResult);
                hideDialog();
            }

            @Override
            public void onCancel() {
                hideDialog();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(SocialActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        });
    }

    protected void doSocialLogin() {
        // Whichever of the three callbacks fires closes this dialog. fbButton must already be set,
        // because it is not checked here.
        showDialog("Entrando . . .");
        fbButton.performClick();
    }

    protected void socialAfterViews() {
        // Permissions must be in place before doSocialLogin clicks the button. When fbButton is
        // null this step is skipped.
        if (fbButton != null)
            fbButton.setReadPermissions("email", "user_birthday", "public_profile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is how the login result reaches the registered callback. callbackManager
        // stays null until socialAfterInject has run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the user's email, name and gender for the given token and passes a FacebookProfile
     * to responseCall. A failed request or a JSONException is reported as a new RestError.
     */
    public void loadUserInfo(AccessToken accessToken, final FacebookProfileResponse responseCall) {
        // Refreshes the SDK's cached Profile, but nothing here waits for it. The picture below is
        // set only if a profile is already cached when the response arrives.
        Profile.fetchProfileForCurrentAccessToken();

        final GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    FacebookProfile profile = new FacebookProfile();

                    // Fields are read from response.getJSONObject(), not from the object argument.
                    // Each field is optional and stays unset when absent. A failed request has no
                    // object and is reported as a new RestError.
                    JSONObject data = response.getJSONObject();
                    if (data == null) {
                        responseCall.error(new RestError());
                        return;
                    }
                    if (data.has("email")) {
                        String email = data.getString("email");
                        profile.setEmail(email);
                    }
                    if (data.has("first_name")) {
                        String firstName = data.getString("first_name");
                        profile.setFirstName(firstName);
                    }
                    if (data.has("last_name")) {
                        String lastName = data.getString("last_name");
                        profile.setLastName(lastName);
                    }
                    if (data.has("gender")){
                        String sex = data.getString("gender");
                        profile.setGender(sex);
                    }
                    if (Profile.getCurrentProfile() != null) {
                        // Uses the picture URI sized 200 by 200 pixels.
                        String photo = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();
                        profile.setProfilePic(photo);
                    }

                    responseCall.success(profile);
                } catch (JSONException je) {
                    je.printStackTrace();
                    responseCall.error(new RestError());
                }
            }
        });
        Bundle parameters = new Bundle();
        // The fields parameter selects which attributes come back. The four read in the callback
        // must be listed here, or data.has is false for them.
        parameters.putString("fields", "id,email,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
        // The dialog opens after the request is queued, and this method does not close it.
        showDialog();
    }

    protected abstract void beforeLogin(LoginResult loginResult);

}
