/*
 * Gson-mapped model of a named category entry (id, name, thumbnail path, issue count and title
 * count), plus a holder that groups such entries into three lists. Each entry's getCount picks one
 * of its two counts, and the holder's getItems picks one of its three lists. Callers can therefore
 * read either shape of response through the same two accessors. Both classes implement
 * Serializable.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InternCategory implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("issueCount")
    private int issueCount;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Starts as a fixed image URL. The class has only the implicit no-arg constructor, so this
     * initializer runs first and the value stays whenever the JSON omits thumbnailPath.
     */
    @Expose
    @SerializedName("thumbnailPath")
    private String thumbnailPath = "https://cdn.zeplin.io/5a1887ee7974a20782bbead6/screens/AE7626CA-6551-4C0A-8432-BD5EAFA0F0B8.png";

    @Expose
    @SerializedName("titleCount")
    private int titleCount;

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(int issueCount) {
        this.issueCount = issueCount;
    }

    /**
     * Prefers issueCount and falls back to titleCount only when issueCount is zero or negative.
     * For example, issueCount 0 with titleCount 7 returns 7, while issueCount 3 returns 3 whatever
     * titleCount holds.
     */
    public int getCount(){
        return issueCount > 0 ? issueCount : titleCount;
    }

    /**
     * The three lists start empty so getItems can call size() without null checks, provided the
     * JSON or a setter does not put null into them.
     */
    public static class InternCategoryHolder implements Serializable {

        @Expose
        @SerializedName("authors")
        private List<InternCategory> authors = new ArrayList<InternCategory>();

        @Expose
        @SerializedName("publishers")
        private List<InternCategory> publishers = new ArrayList<InternCategory>();

        @Expose
        @SerializedName("titles")
        private List<InternCategory> titles = new ArrayList<InternCategory>();

        public List<InternCategory> getAuthors() {
            return authors;
        }

        public void setAuthors(List<InternCategory> authors) {
            this.authors = authors;
        }

        public List<InternCategory> getTitles() {
            return titles;
        }

        public void setTitles(List<InternCategory> titles) {
            this.titles = titles;
        }

        public List<InternCategory> getPublishers() {
            return publishers;
        }

        public void setPublishers(List<InternCategory> publishers) {
            this.publishers = publishers;
        }

        /**
         * Returns the first non-empty list in the fixed order publishers, titles, authors. If a
         * response fills more than one list, the later ones are not reached. When all three are
         * empty it returns a new empty list rather than a field, so adding to the result does not
         * change this holder.
         */
        public List<InternCategory> getItems(){
            if(publishers.size() > 0)
                return publishers;
            else if(titles.size() > 0)
                return titles;
            else if (authors.size() > 0)
                return authors;
            else return new ArrayList<InternCategory>();
        }

    }

}
