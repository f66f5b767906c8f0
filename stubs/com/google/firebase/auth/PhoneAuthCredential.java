// Stand-in for Firebase Auth: a sign-in service, so a plain stand-in; the SMS code comes from stubs/data/firebase-auth.json (see README).
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId;
    private final String smsCode;
    /** Set only on the codes that PhoneAuthProvider sent. */
    final String phoneNumber;

    PhoneAuthCredential(String verificationId, String smsCode, String phoneNumber) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
        this.phoneNumber = phoneNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
