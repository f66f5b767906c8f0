// Stand-in for Firebase Auth: a sign-in service, so a plain stand-in; the SMS code comes from stubs/data/firebase-auth.json (see README).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Signs in the phone of a verification whose sent code matches the credential's; a wrong code or
 * an unknown verification id fails the Task. Listeners run on the main thread (play-services-tasks).
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        PhoneAuthCredential sent = PhoneAuthProvider.sentCodes.get(credential.verificationId);
        if (sent == null) {
            return Tasks.forException(new FirebaseException("The verification id used to create the phone auth credential is invalid."));
        }
        if (!sent.getSmsCode().equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
        }
        PhoneAuthProvider.sentCodes.remove(credential.verificationId);
        FirebaseUser user = new FirebaseUser(sent.phoneNumber);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    /** The signed-in user's ID token. */
    public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        if (currentUser == null) {
            return Tasks.forException(new FirebaseException("No user is signed in."));
        }
        return currentUser.getIdToken(forceRefresh);
    }
}
