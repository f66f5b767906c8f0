/*
 * One card on the home screen, read from JSON and shown through ComicCover. It carries the title,
 * images, issue and favorite data that the home lists need. getCover prefers the thumbnail over
 * the full cover, and build makes a card from a ResumedComic so that resumed comics can share the
 * same display path.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melsavel.zedcomics.interfaces.ComicCover;

import java.io.Serializable;

public class HomeCard implements Serializable, ComicCover {

    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "description")
    private String description;

    @Expose
    @SerializedName(value = "card")
    private String card;

    @Expose
    @SerializedName(value = "title")
    private ComicTitle comicTitle;

    @Expose
    @SerializedName(value = "imageSmall")
    private String imageSmall;

    @Expose
    @SerializedName(value = "imageLarge")
    private String imageLarge;

    public String call2ActionImage;

    public String call2ActionUrl;

    /**
     * Boxed so that a missing "issueId" stays null instead of becoming 0.
     */
    @Expose
    @SerializedName(value = "issueId")
    private Integer issueId;

    @Expose
    @SerializedName(value = "isFavorited")
    private boolean isFavorited;

    @Expose
    @SerializedName(value = "isFree")
    private boolean isFree;

    @Expose
    @SerializedName(value = "number")
    private int number;

    @Expose
    @SerializedName(value = "coverThumbnail")
    private String coverThumbnail;

    @Expose
    @SerializedName(value = "cover")
    private String coverImage;

    @Expose
    @SerializedName("type")
    private String type;

    public HomeCard() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getComicId() {
        // The comic id is the card's own "id", not issueId.
        return this.id;
    }

    @Override
    public String getTitle() {
        // Returns null even when comicTitle is set; the name is reached through getComicTitle
        // instead.
        return null;
    }

    @Override
    public String getSubtitle(Context context) {
        return null;
    }

    @Override
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    @Override
    public String getCover() {
        // A null or empty thumbnail falls back to the full cover: coverThumbnail "" with cover
        // "a.jpg" gives "a.jpg", while any non-empty thumbnail wins.
        if (this.coverThumbnail != null && !this.coverThumbnail.isEmpty()) {
            return coverThumbnail;
        } else {
            return coverImage;
        }
    }

    @Override
    public boolean isVideo() {
        return getType() != null && getType().equalsIgnoreCase("video");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public Integer getIssueId() {
        return issueId;
    }

    public void setIssueId(Integer issueId) {
        this.issueId = issueId;
    }

    public ComicTitle getComicTitle() {
        return comicTitle;
    }

    public void setComicTitle(ComicTitle comicTitle) {
        this.comicTitle = comicTitle;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public String getCoverThumbnail() {
        return coverThumbnail;
    }

    public void setCoverThumbnail(String coverThumbnail) {
        this.coverThumbnail = coverThumbnail;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Copies title, cover, id, subtitle and type from the resumed comic. The cover goes into
     * coverThumbnail, so getCover returns it whenever it is non-empty. The subtitle is computed
     * with the given context and stored as the description. All other fields keep their defaults:
     * isFree and isFavorited false, number 0, issueId null.
     */
    public static HomeCard build(ResumedComic resumedComic, Context context) {
        HomeCard card = new HomeCard();
        ComicTitle title = new ComicTitle();
        title.setName(resumedComic.getTitle());
        card.setComicTitle(title);
        card.setCoverThumbnail(resumedComic.getCover());
        card.setId(resumedComic.getId());
        card.setDescription(resumedComic.getSubtitle(context));
        card.setType(resumedComic.getType());
        return card;
    }

}
