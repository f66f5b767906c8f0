/*
 * A publisher as read from JSON, with name, thumbnail path and title and issue counts. Unlike the
 * page classes it is not a Realm object. getCount picks the count to show from those two numbers.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComicPublisher implements Serializable {

    @Expose
    @SerializedName(value = "id")
    private int publisherId;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "thumbnailPath")
    private String thumbnailPath;

    @Expose
    @SerializedName(value = "titleCount")
    private int titleCount;

    @Expose
    @SerializedName(value = "issueCount")
    private int issueCount;

    public ComicPublisher() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public int getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(int issueCount) {
        this.issueCount = issueCount;
    }

    // Falls back to the issue count when no title count is set
    public int getCount() {
        // Any value of zero or below counts as unset: titleCount 0 with issueCount 12 gives 12,
        // titleCount -1 also gives 12, while titleCount 3 gives 3.
        if (titleCount <= 0){
            return issueCount;
        }
        else {
            return titleCount;
        }
    }
}
