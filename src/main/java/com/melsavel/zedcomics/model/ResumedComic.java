/*
 * Realm-stored comic record holding cover, title, subtitle, previews, type, volume, publisher,
 * reading direction, a finish URL and message, and a read percentage. It implements ComicCover
 * directly, so it can be passed wherever a ComicCover is expected. Because id is the Realm primary
 * key, at most one stored record exists per comic id.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;

import com.melsavel.zedcomics.interfaces.ComicCover;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ResumedComic extends RealmObject implements ComicCover {
    @PrimaryKey
    private int id;
    private String cover;
    private boolean isFree;
    private String title;
    private String subtitle;
    private String shareLink;
    /**
     * RealmList of ComicPreview that the constructor creates empty.
     */
    private RealmList<ComicPreview> previews;
    private String type;
    private int volume;
    private String publisher;
    private boolean childCategory;
    /**
     * Boxed Boolean that can hold null. The constructor sets it to false, so it is null only after
     * setRtl(null).
     */
    private Boolean rtl;
    private String urlWhenFinished;
    private String messageWhenFinished;
    /**
     * Stored as a String, not a number.
     */
    private String percentageReadPage;

    /**
     * Realm requires a public no-arg constructor. This one also gives previews an empty list and
     * rtl the value false, so new unmanaged instances do not return null from those getters.
     */
    public ResumedComic(){
        previews = new RealmList<>();
        rtl = false;
    }

    /**
     * Ignores the Context and returns the subtitle exactly as set, unlike PlaylistItem, which
     * builds its subtitle from number or volume.
     */
    @Override
    public String getSubtitle(Context context) {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getComicId() {
        return id;
    }

    @Override
    public boolean isFree() {
        return isFree;
    }

    @Override
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isVideo() {
        // The match on "video" ignores case, and a null type counts as not video.
        return type != null && type.equalsIgnoreCase("video");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getId and getComicId return the same primary-key value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public RealmList<ComicPreview> getPreviews() {
        return previews;
    }

    public void setPreviews(RealmList<ComicPreview> previews) {
        this.previews = previews;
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

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public boolean isChildCategory() {
        return childCategory;
    }

    public void setChildCategory(boolean childCategory) {
        this.childCategory = childCategory;
    }

    public Boolean getRtl() {
        return rtl;
    }

    public void setRtl(Boolean rtl) {
        this.rtl = rtl;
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

    public String getPercentageReadPage() {
        return percentageReadPage;
    }

    public void setPercentageReadPage(String percentageReadPage) {
        this.percentageReadPage = percentageReadPage;
    }
}
