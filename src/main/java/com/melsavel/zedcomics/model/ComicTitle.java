/*
 * A comic title (series) as read from JSON, with its name, age value, categories, tags and nested
 * publisher. It is a plain Serializable object rather than a Realm object. Search results and home
 * cards embed it, and HomeCard.build creates one with only the name set.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComicTitle implements Serializable {

    @Expose
    @SerializedName(value = "id")
    private int comicTitleId;

    @Expose
    @SerializedName(value = "name")
    private String name;

    /**
     * Parsed from JSON "age" as an int and left at 0 when the key is missing.
     */
    @Expose
    @SerializedName(value = "age")
    private int age;

    @Expose
    @SerializedName(value = "categories")
    private List<ComicCategory> categories;

    /**
     * The nested publisher object, which stays null if the JSON has no "publisher".
     */
    @Expose
    @SerializedName(value = "publisher")
    private ComicPublisher publisher;

    @Expose
    @SerializedName(value = "tags")
    private List<ComicTag> tags;

    public ComicTitle() {
        // Categories and tags start empty, so a title parsed without those keys returns empty
        // lists; an explicit JSON null still replaces them with null.
        categories = new ArrayList<>();
        tags = new ArrayList<>();
    }

    public int getComicTitleId() {
        return comicTitleId;
    }

    public void setComicTitleId(int comicTitleId) {
        this.comicTitleId = comicTitleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<ComicCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<ComicCategory> categories) {
        this.categories = categories;
    }

    public ComicPublisher getPublisher() {
        return publisher;
    }

    public void setPublisher(ComicPublisher publisher) {
        this.publisher = publisher;
    }

    public List<ComicTag> getTags() {
        return tags;
    }

    public void setTags(List<ComicTag> tags) {
        this.tags = tags;
    }
}
