// Stand-in for Firebase Auth: a sign-in service, so a plain stand-in; the SMS code comes from stubs/data/firebase-auth.json (see README).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
