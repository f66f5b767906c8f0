/*
 * Gson model carrying a flag string and a voucher string, built with the two-argument constructor
 * or filled in later through setters.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartnerVoucherRequest implements Serializable {

    @Expose
    @SerializedName("flag")
    private String flag;

    @Expose
    @SerializedName("voucher")
    private String voucher;

    /**
     * Declaring the two-argument constructor removes the implicit default one, so this explicit
     * no-arg constructor is the only way to create an empty instance.
     */
    public PartnerVoucherRequest(){}
    public PartnerVoucherRequest(String flag, String voucher){
        this.flag = flag;
        this.voucher = voucher;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
