package com.melsavel.zedcomics.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the profile edit. Only the fields that changed are set; the others stay out of the JSON.
 */
public class EditUserRequest {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("authorizationCode")
    private String authorizationCode;

    @Expose
    @SerializedName("newCellphone")
    private String newCellphone;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getNewCellphone() {
        return newCellphone;
    }
}
