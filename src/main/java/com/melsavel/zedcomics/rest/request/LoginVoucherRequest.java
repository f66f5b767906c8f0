package com.melsavel.zedcomics.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the voucher login: the client's id, its voucher and the device country.
 */
public class LoginVoucherRequest {

    @Expose
    @SerializedName("clientId")
    private String clientId;

    @Expose
    @SerializedName("voucher")
    private String voucher;

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    public LoginVoucherRequest(String clientId, String voucher, String countryCode) {
        this.clientId = clientId;
        this.voucher = voucher;
        this.countryCode = countryCode;
    }
}
