/*
 * Holds one comic's full detail as mapped from JSON by Gson, with each field bound to its JSON key
 * by @SerializedName. Through ComicCover it exposes the id, cover, free flag and video flag, but
 * getTitle and getSubtitle return null, so the display name must be reached through getComicTitle.
 * getPublisher scans the authors, and hasChildCategory scans the nested title's categories.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melsavel.zedcomics.interfaces.ComicCover;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComicDetail implements Serializable, ComicCover {

    @Expose
    @SerializedName("title")
    private ComicTitle comicTitle;

    @Expose
    @SerializedName("authors")
    private List<ComicAuthor> authors;

    @Expose
    @SerializedName("moreFromTitle")
    private List<ComicMoreFromTitle> moreFromTitle;

    @Expose
    @SerializedName("cover")
    private String cover;

    @Expose
    @SerializedName("publishedAt")
    private Date publishedAt;

    @Expose
    @SerializedName("id")
    private int comicId;


    @Expose
    @SerializedName("isFree")
    private boolean isFree;

    @Expose
    @SerializedName("pages")
    private int pages;

    @Expose
    @SerializedName("year")
    private int year;

    @Expose
    @SerializedName("number")
    private int number;


    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("previews")
    private List<ComicPreview> previews;


    @Expose
    @SerializedName("isFavorited")
    private boolean isFavorited;

    @Expose
    @SerializedName("shareLink")
    private String shareLink;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("volume")
    private int volume;

    /**
     * Defaults to false when the JSON omits isRtl, because Gson keeps initializer values for
     * absent keys. Being a boxed Boolean, it can still become null if the JSON sends an explicit
     * null.
     */
    @Expose
    @SerializedName("isRtl")
    private Boolean isRtl = false;

    @Expose
    @SerializedName("coverThumbnail")
    private String coverThumbnail;

    @Expose
    @SerializedName("urlWhenFinished")
    private String urlWhenFinished;

    @Expose
    @SerializedName("messageWhenFinished")
    private String messageWhenFinished;

    @Expose
    @SerializedName("percentageReadPage")
    private String percentageReadPage;

    /**
     * Gson builds instances through this constructor, so lists absent from the JSON stay empty
     * instead of null, while a list present in the JSON replaces the empty one.
     */
    public ComicDetail() {
        moreFromTitle = new ArrayList<>();
        authors = new ArrayList<>();
        previews = new ArrayList<>();
    }

    public List<ComicMoreFromTitle> getMoreFromTitle() {
        return moreFromTitle;
    }

    public void setMoreFromTitle(List<ComicMoreFromTitle> moreFromTitle) {
        this.moreFromTitle = moreFromTitle;
    }

    public List<ComicAuthor> getAuthors() {
        return authors;
    }

    public void setAuthors(List<ComicAuthor> authors) {
        this.authors = authors;
    }

    public ComicTitle getComicTitle() {
        return comicTitle;
    }

    public void setComicTitle(ComicTitle comicTitle) {
        this.comicTitle = comicTitle;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns null, so ComicCover callers get no subtitle from a ComicDetail.
     */
    @Override
    public String getSubtitle(Context context) {
        return null;
    }

    /**
     * Returns null even though a title is mapped; the name is in getComicTitle().getName(), which
     * AnalyticsEvent reads instead.
     */
    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Case-insensitive match on type: "VIDEO" and "Video" both count, while a null or any other
     * type does not.
     */
    @Override
    public boolean isVideo() {
        return type != null && type.equalsIgnoreCase("video");
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    @Override
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public List<ComicPreview> getPreviews() {
        return previews;
    }

    public void setPreviews(List<ComicPreview> previews) {
        this.previews = previews;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public Boolean getRtl() {
        return isRtl;
    }

    public void setRtl(Boolean rtl) {
        isRtl = rtl;
    }

    public String getCoverThumbnail() {
        return coverThumbnail;
    }

    public void setCoverThumbnail(String coverThumbnail) {
        this.coverThumbnail = coverThumbnail;
    }


    /**
     * Returns the name of the first author, in list order, whose role contains the substring
     * "publish". The match is case-sensitive, so a role of "publisher" matches but "Publisher"
     * does not. Returns null when authors is empty or no role matches.
     */
    public String getPublisher() {
        for (ComicAuthor comicAuthor : authors){
            if(comicAuthor.getRole().contains("publish"))
                return comicAuthor.getName();
        }
        return null;
    }

    /**
     * Returns true as soon as any category of the nested ComicTitle has id 3, and false otherwise,
     * including when the category list is empty.
     */
    public boolean hasChildCategory(){
        for(ComicCategory category : getComicTitle().getCategories()){
            if(category.getCategoryId() == 3)
                return true;
        }
        return false;
    }


    /**
     * The read percentage is received and returned as a String, not a number.
     */
    public String getPercentageReadPage() {
        return percentageReadPage;
    }

    public void setPercentageReadPage(String percentageReadPage) {
        this.percentageReadPage = percentageReadPage;
    }

    public String getUrlWhenFinished() {
        return urlWhenFinished;
    }

    public void setUrlWhenFinished(String urlWhenFinished) {
        this.urlWhenFinished = urlWhenFinished;
    }

    public String getMessageWhenFinished() {
        return messageWhenFinished;
    }

    public void setMessageWhenFinished(String messageWhenFinished) {
        this.messageWhenFinished = messageWhenFinished;
    }
}
