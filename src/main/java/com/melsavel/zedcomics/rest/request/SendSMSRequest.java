package com.melsavel.zedcomics.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to send a verification code to a phone number of a region.
 */
public class SendSMSRequest {

    @Expose
    @SerializedName("regionId")
    private String regionId;

    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
