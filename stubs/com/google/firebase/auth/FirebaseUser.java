// Stand-in for Firebase Auth: a sign-in service, so a plain stand-in; the SMS code comes from stubs/data/firebase-auth.json (see README).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

import java.io.IOException;
import java.net.Socket;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * "stub-idtoken:" + the E.164 phone number; the API stand-in server reads the phone from it. A forced refresh
     * asks the token service over the network, here the API stand-in that checks these tokens (localhost:8089):
     * when it can't be reached, the Task fails with a FirebaseNetworkException, as Firebase's does.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh) {
            try {
                new Socket("localhost", 8089).close();
            } catch (IOException e) {
                return Tasks.forException(new FirebaseNetworkException("A network error (such as timeout, interrupted connection or unreachable host) has occurred."));
            }
        }
        return Tasks.forResult(new GetTokenResult("stub-idtoken:" + phoneNumber));
    }
}
