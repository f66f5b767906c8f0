/*
 * A Realm-stored comic page that Gson fills from JSON, carrying its remote file URL, size, media
 * type, the issue it belongs to and an ordered list of focus panels. Fields without @Expose (local
 * path, downloaded and read flags) are never set from JSON and are only set through their setters.
 * Through ComicCover, a page is shown by its local file as cover and its issue id as comic id, and
 * it always reports itself as free. ComicPageHolder wraps the "pages" array of a response.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melsavel.zedcomics.interfaces.ComicCover;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComicPage extends RealmObject implements Serializable, ComicCover {

    /**
     * The JSON "id" is also the Realm primary key, so two pages with the same id map to a single
     * stored row.
     */
    @Expose
    @SerializedName(value = "id")
    @PrimaryKey
    private int pageId;
    @Expose
    @SerializedName(value = "pageNumber")
    private int pageNumber;
    @Expose
    @SerializedName(value = "fullFilePath")
    private String fileUrl;
    /**
     * Not exposed to JSON: this stays null until the page file is stored on the device and the
     * path is set here.
     */
    private String localPath;
    @Expose
    @SerializedName(value = "issue")
    private ComicPageIssue issue;
    @Expose
    @SerializedName(value = "focusPanels")
    private RealmList<ComicPanel> focusPanels;
    /**
     * The downloaded and read flags are local state only and are not parsed from JSON.
     */
    private boolean downloaded;
    private boolean read;

    @Expose
    @SerializedName(value = "width")
    private int width;
    @Expose
    @SerializedName(value = "height")
    private int height;
    @Expose
    @SerializedName(value = "type")
    private String type;

    public ComicPage() {
        // Starting with an empty list means a page parsed from JSON that has no "focusPanels" key
        // still returns a list rather than null.
        focusPanels = new RealmList<>();
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int number) {
        this.pageNumber = number;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public ComicPageIssue getIssue() {
        return issue;
    }

    public void setIssue(ComicPageIssue issue) {
        this.issue = issue;
    }

    public RealmList<ComicPanel> getFocusPanels() {
        return focusPanels;
    }

    public void setFocusPanels(RealmList<ComicPanel> focusPanels) {
        this.focusPanels = focusPanels;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int getComicId() {
        // Requires issue to be set: the comic id is the id of the owning issue, not the page id.
        return getIssue().getIssueId();
    }

    @Override
    public String getCover() {
        // The cover is the local path, not fileUrl, so it is null for a page whose local path has
        // not been set.
        return getLocalPath();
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
     * Every page counts as free, whatever its issue.
     */
    @Override
    public boolean isFree() {
        return true;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isVideo() {
        // Matches the type without regard to case, so "Video" and "VIDEO" give true, and a null
        // type gives false.
        return getType() != null && getType().equalsIgnoreCase("video");
    }

    /**
     * Container for the "pages" array of a response, with an empty list until Gson or setPages
     * replaces it.
     */
    public static class ComicPageHolder implements Serializable {
        @Expose
        @SerializedName(value = "pages")
        private List<ComicPage> pages;

        public ComicPageHolder() {
            pages = new ArrayList<>();
        }

        public List<ComicPage> getPages() {
            return pages;
        }

        public void setPages(List<ComicPage> pages) {
            this.pages = pages;
        }
    }

}
