/*
 * A Realm-stored preview image that can be shown wherever a ComicCover is expected. Its only data
 * is the file path parsed from JSON "fullFilePath", which serves as its cover.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melsavel.zedcomics.interfaces.ComicCover;

import io.realm.RealmObject;

import java.io.Serializable;

public class ComicPreview extends RealmObject implements Serializable, ComicCover {

    @Expose
    @SerializedName("fullFilePath")
    private String filePath;


    public ComicPreview() {

    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A preview has no comic of its own, so the id is always 0.
     */
    @Override
    public int getComicId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle(Context context) {
        return null;
    }

    /**
     * The cover is the file path exactly as parsed, and it is null if "fullFilePath" was absent.
     */
    @Override
    public String getCover() {
        return getFilePath();
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
