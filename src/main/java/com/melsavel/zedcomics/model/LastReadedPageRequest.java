package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body telling the server the last page read of an issue.
 */
public class LastReadedPageRequest implements Serializable {

    @Expose
    @SerializedName("issueId")
    private int issueId;

    @Expose
    @SerializedName("pageId")
    private int pageId;

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
