package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An author credited on a comic or playlist. role names the part, such as "writer", "art",
 * "cover" or "publisher".
 */
public class ComicAuthor implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("role")
    private String role;

    @Expose
    @SerializedName("thumbnailPath")
    private String thumbnailPath;

    @Expose
    @SerializedName("titleCount")
    private int titleCount;

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getCount() {
        return titleCount;
    }
}
