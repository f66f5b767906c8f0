/*
 * Write-only request body holding the ids of the user's favourite categories.
 */
package com.melsavel.zedcomics.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ids of the user's favourite categories.
 */
public class CategoryRequest {

    /**
     * The given list is stored as it is; if it is never set, the field is null and the key is left
     * out of the JSON.
     */
    @Expose
    @SerializedName("categories")
    private ArrayList<Integer> categories;

    public void setCategories(ArrayList<Integer> categories) {
        this.categories = categories;
    }
}
