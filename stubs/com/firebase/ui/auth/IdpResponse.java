// Stand-in for FirebaseUI Auth: a sign-in service, so a plain stand-in (see README).
package com.firebase.ui.auth;

import android.content.Intent;

/** Read from the result Intent that AuthUI's comment describes. */
public class IdpResponse {
    private final String phoneNumber;

    private IdpResponse(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** Null when the sign-in gave no result (cancelled). */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra("phoneNumber")) {
            return null;
        }
        return new IdpResponse(data.getStringExtra("phoneNumber"));
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
