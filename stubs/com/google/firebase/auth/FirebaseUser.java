// Stand-in for Firebase Auth: a sign-in service, so a plain stand-in; the SMS code comes from stubs/data/firebase-auth.json (see README).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** "stub-idtoken:" + the E.164 phone number; the API stand-in server reads the phone from it. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("stub-idtoken:" + phoneNumber));
    }
}
