/*
 * Write-only request body that is filled through its three setters and serialized by the Gson
 * instance that Rest builds.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body handing a store purchase to the server.
 */
public class SubscribeRequest implements Serializable {

    /**
     * A field left unset stays null, and that Gson instance, which is not set to serialize nulls,
     * leaves it out of the JSON.
     */
    @Expose
    @SerializedName("packageName")
    private String packageName;

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("purchaseToken")
    private String purchaseToken;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
