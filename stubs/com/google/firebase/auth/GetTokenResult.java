// Stand-in for Firebase Auth: a sign-in service, so a plain stand-in; the SMS code comes from stubs/data/firebase-auth.json (see README).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
