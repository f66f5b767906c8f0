// Stand-in for the Facebook Login SDK: a sign-in service, so a plain stand-in; the account comes from stubs/data/facebook.json (see README).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
