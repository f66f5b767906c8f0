package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the SMS request: the token to send back with the code, and when the code expires.
 */
public class SendSMSResponse implements Serializable {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("expiresAt")
    private String expiresAt;

    public String getToken() {
        return token;
    }

    public String getExpiresAt() {
        return expiresAt;
    }
}
