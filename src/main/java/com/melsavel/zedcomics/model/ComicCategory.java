/*
 * Stores a comic category both as a Realm object and as Gson-mapped JSON, with the JSON id serving
 * as the Realm primary key.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class ComicCategory extends RealmObject implements Serializable {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    private int categoryId;


    @Expose
    @SerializedName("name")
    private String name;


    /**
     * Realm requires this public no-argument constructor to create instances.
     */
    public ComicCategory() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

}
