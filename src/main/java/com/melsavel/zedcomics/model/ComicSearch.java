/*
 * One search result from JSON, exposed as a ComicCover so it can be shown like other covers. The
 * numeric and flag fields are boxed, so they stay null when their keys are missing, and the
 * ComicCover methods unbox them. ComicSearchHolder wraps the "results" array of a search response.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.interfaces.ComicCover;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComicSearch implements Serializable, ComicCover {

    @Expose
    @SerializedName(value = "title")
    private ComicTitle searchTitle;

    /**
     * These boxed fields are null when the key is missing from JSON, unlike int fields, which
     * default to 0.
     */
    @Expose
    @SerializedName(value = "year")
    private Integer year;

    @Expose
    @SerializedName(value = "isFree")
    private Boolean isFree;

    @Expose
    @SerializedName(value = "number")
    private Integer number;

    @Expose
    @SerializedName(value = "volume")
    private Integer volume;

    @Expose
    @SerializedName(value = "cover")
    private String cover;

    @Expose
    @SerializedName(value = "id")
    private Integer id;

    @Expose
    @SerializedName("type")
    private String type;

    public ComicSearch() {

    }

    public ComicTitle getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(ComicTitle searchTitle) {
        this.searchTitle = searchTitle;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Boolean getFree() {
        return isFree;
    }

    public void setFree(Boolean free) {
        isFree = free;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public boolean isFree() {
        // Unboxes isFree, so a result without an "isFree" key throws a NullPointerException here.
        return isFree;
    }

    @Override
    public String getTitle() {
        // The title is the name of the nested "title" object, which must be present.
        return searchTitle.getName();
    }

    @Override
    public String getSubtitle(Context context) {
        // Uses the number when it is above zero, otherwise the volume, then appends the edition_o
        // string: number 5 gives "5" plus that string, while number 0 with volume 2 gives "2" plus
        // it. A null number fails when it is unboxed.
        return (number > 0 ? number : volume) + context.getString(R.string.edition_o);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int getComicId() {
        // Unboxes id, so the "id" key must be present.
        return this.id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isVideo() {
        return getType() != null && getType().equalsIgnoreCase("video");
    }

    /**
     * Container for the "results" array of a search response, starting with an empty list.
     */
    public static class ComicSearchHolder implements Serializable {
        @Expose
        @SerializedName(value = "results")
        private List<ComicSearch> results;

        public ComicSearchHolder() {
            results = new ArrayList<>();
        }


        public List<ComicSearch> getResults() {
            return results;
        }

        public void setResults(List<ComicSearch> results) {
            this.results = results;
        }
    }


}
