/*
 * Lightweight comic reference that fills the ComicCover contract from its own fields. The title
 * text comes from a nested ComicMoreFromTitleText, and the subtitle is built from a resource
 * string plus an edition number.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.interfaces.ComicCover;

import java.io.Serializable;

/**
 * Entry in a comic's "moreFromTitle" list. The JSON "id" is exposed through getComicId.
 */
public class ComicMoreFromTitle implements Serializable, ComicCover {

    @Expose
    @SerializedName("id")
    private int moreForTitleId;

    @Expose
    @SerializedName("title")
    private ComicMoreFromTitleText title;

    @Expose
    @SerializedName("cover")
    private String cover;

    @Expose
    @SerializedName("number")
    private int number;

    @Expose
    @SerializedName("volume")
    private int volume;

    @Expose
    @SerializedName("type")
    private String type;

    public ComicMoreFromTitle() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int getComicId() {
        return moreForTitleId;
    }


    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public String getSubtitle(Context context) {

        // Uses volume and falls back to number when volume is 0, appending the int directly after
        // the resource text with no separator. For example, volume 0 and number 12 give the
        // edition text followed by 12, while volume 3 gives it followed by 3.
        return context.getString(R.string.edition_capitalize) + (volume == 0 ? number : volume);
    }

    @Override
    public String getTitle() {
        return title.getName();
    }

    @Override
    public boolean isVideo() {
        return type != null && type.equalsIgnoreCase("video");
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getMoreForTitleId() {
        return moreForTitleId;
    }

    public void setMoreForTitleId(int moreForTitleId) {
        this.moreForTitleId = moreForTitleId;
    }

    /**
     * Always reports free, whatever the JSON says, because no isFree field is mapped here.
     */
    @Override
    public boolean isFree() {
        return true;
    }

}
