package com.melsavel.zedcomics.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the login routes. Unset fields are left out of the JSON.
 */
public class LoginRequest {

    @Expose
    @SerializedName("authorizationCode")
    private String authorizationCode;

    @Expose
    @SerializedName("cellphone")
    private String cellphone;

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    @Expose
    @SerializedName("purchaseToken")
    private String purchaseToken;

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * A guest login names no user: it carries neither an authorization code nor a cellphone.
     */
    public boolean isGuest() {
        return authorizationCode == null && cellphone == null;
    }
}
