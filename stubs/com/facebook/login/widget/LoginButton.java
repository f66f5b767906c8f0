// Stand-in for the Facebook Login SDK: a sign-in service, so a plain stand-in; the account comes from stubs/data/facebook.json (see README).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

/** A click starts LoginManager.logIn. */
public class LoginButton extends Button {

    /** The constructor that layout inflation calls. */
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> LoginManager.getInstance().logIn());
    }

    /** The stand-in account grants every field of facebook.json, so the permissions are not kept. */
    public void setReadPermissions(String... permissions) {
    }
}
