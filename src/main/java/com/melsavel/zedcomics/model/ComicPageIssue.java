/*
 * A Realm object for the issue a ComicPage points to, holding only the issue id and type read from
 * JSON.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ComicPageIssue extends RealmObject implements Serializable {

    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "type")
    private String type;

    public ComicPageIssue() {

    }

    /**
     * The getter and setter are named for the issue id but read and write the field that maps to
     * JSON "id".
     */
    public int getIssueId() {
        return this.id;
    }

    public void setIssueId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
