package com.melsavel.zedcomics.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the sign-up route. Serializable, since it travels as an intent extra.
 */
public class CreateUserRequest implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    @Expose
    @SerializedName("accessToken")
    private String accessToken;

    @Expose
    @SerializedName("authorizationCode")
    private String authorizationCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /**
     * A guest sign-up names no account: it carries neither an authorization code nor an access
     * token.
     */
    public boolean isGuest() {
        return authorizationCode == null && accessToken == null;
    }
}
