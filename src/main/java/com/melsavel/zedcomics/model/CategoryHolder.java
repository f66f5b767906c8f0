/*
 * Gson wrapper around the "categories" array.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The category list returned by the category routes.
 */
public class CategoryHolder implements Serializable {

    /**
     * Starts empty, so a missing key gives an empty list; the getter returns this list itself.
     */
    @Expose
    @SerializedName("categories")
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }
}
