// Stand-in for the Facebook Login SDK: a sign-in service, so a plain stand-in; the account comes from stubs/data/facebook.json (see README).
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile currentProfile;

    private final String picture;

    private Profile(String picture) {
        this.picture = picture;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /** Loads the signed-in account's profile, or clears it when no one is signed in. */
    public static void fetchProfileForCurrentAccessToken() {
        currentProfile = AccessToken.getCurrentAccessToken() == null
                ? null : new Profile(StandInAccount.read().optString("picture"));
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(picture).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
