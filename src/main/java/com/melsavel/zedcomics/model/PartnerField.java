/*
 * Read-only Gson model of one input of a partner login form, mapped from its four @Expose fields.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One input of a partner's login form. mask holds the input masks, '#' marking a digit.
 */
public class PartnerField implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("placeholder")
    private String placeholder;

    /**
     * Has no default, so getMask returns null when the JSON has no mask; otherwise it returns the
     * array itself, so changes to it reach this object.
     */
    @Expose
    @SerializedName("mask")
    private String[] mask;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String[] getMask() {
        return mask;
    }
}
