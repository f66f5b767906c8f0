package com.melsavel.zedcomics.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sends back the code the user typed, with the token the SMS request returned.
 */
public class VerifySMSRequest {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("code")
    private String code;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
