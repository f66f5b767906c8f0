/*
 * Gson model of a playlist with title, subtitle, description, publisher, authors and a list of
 * PlaylistItem entries read from the JSON key issues. PlaylistItem implements ComicCover and
 * derives its display title, subtitle and video flag from its own fields, so each item can be
 * shown without its parent. build turns HomeCard objects into a Playlist that holds only items,
 * copying cover, free flag, title, id and number from each card.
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

public class Playlist implements Serializable {
    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    /**
     * The JSON key is name, but the field and its accessors are called title.
     */
    @Expose
    @SerializedName("name")
    private String title;

    @Expose
    @SerializedName("id")
    private int playlistId;

    @Expose
    @SerializedName("issueCount")
    private int issueCount;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("publisher")
    private ComicPublisher publisher;

    @Expose
    @SerializedName("authors")
    private List<ComicAuthor> authors = new ArrayList<ComicAuthor>();


    @Expose
    private int internalImageResource;

    @Expose
    @SerializedName("internalImageLarge")
    private String internalImageLarge;

    /**
     * Mapped from the JSON key issues. It starts empty, so getItems returns an empty list rather
     * than null when the key is absent.
     */
    @Expose
    @SerializedName("issues")
    private List<PlaylistItem> items = new ArrayList<PlaylistItem>();

    public List<PlaylistItem> getItems() {
        return items;
    }

    public void setItems(List<PlaylistItem> items) {
        this.items = items;
    }

    public String getInternalImageLarge() {
        return internalImageLarge;
    }

    public void setInternalImageLarge(String internalImageLarge) {
        this.internalImageLarge = internalImageLarge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public int getInternalImageResource() {
        return internalImageResource;
    }

    public void setInternalImageResource(int internalImageResource) {
        this.internalImageResource = internalImageResource;
    }

    /**
     * Fills only items; title, id, description and the other playlist fields keep their defaults
     * (null, 0, empty author list). Volume, year and type are not copied. So when a card's number
     * is 0 or less, the item's subtitle shows volume 0, and isVideo returns false. An empty card
     * list gives a playlist with no items.
     */
    public static Playlist build(ArrayList<HomeCard> cards){
        Playlist playlist = new Playlist();
        ArrayList<PlaylistItem> items = new ArrayList<PlaylistItem>();
        for(HomeCard homeCard : cards){
            PlaylistItem item = new PlaylistItem();
            item.setCover(homeCard.getCover());
            item.setFree(homeCard.isFree());
            item.setPlaylistTitle(homeCard.getComicTitle());
            item.setId(homeCard.getId());
            item.setNumber(homeCard.getNumber());
            items.add(item);
        }
        playlist.setItems(items);
        return playlist;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ComicAuthor> getAuthors() {
        return authors;
    }

    public void setAuthors(List<ComicAuthor> authors) {
        this.authors = authors;
    }

    public ComicPublisher getPublisher() {
        return publisher;
    }

    public void setPublisher(ComicPublisher publisher) {
        this.publisher = publisher;
    }

    public int getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(int issueCount) {
        this.issueCount = issueCount;
    }

    /**
     * Playlist entry exposed through ComicCover. getComicId and getId return the same id.
     */
    public static class PlaylistItem implements ComicCover, Serializable{

        @Expose
        @SerializedName("cover")
        private String cover;

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("isFree")
        private boolean isFree;

        @Expose
        @SerializedName("number")
        private int number;

        @Expose
        @SerializedName("volume")
        private int volume;

        @Expose
        @SerializedName("year")
        private int year;

        /**
         * The JSON key title holds a nested ComicTitle object rather than a string, and getTitle
         * reads its name.
         */
        @Expose
        @SerializedName("title")
        private ComicTitle playlistTitle;

        @Expose
        @SerializedName("type")
        private String type;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String getCover() {
            return cover;
        }

        @Override
        public String getSubtitle(Context context) {
            // Uses number when it is positive and volume otherwise, then appends the localized
            // edition_o string. For example, number 0 with volume 3 yields "3" followed by that
            // string.
            return (number > 0 ? number : volume) + context.getString(R.string.edition_o);
        }

        @Override
        public String getTitle(){
            // Returns an empty string rather than null when the JSON had no title object.
            return playlistTitle != null ? playlistTitle.getName() : "";
        }

        @Override
        public boolean isVideo() {
            // The match ignores case, so "Video" and "VIDEO" both count; a null type counts as not
            // video.
            return type!=null && type.equalsIgnoreCase("video");
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        @Override
        public int getComicId() {
            return id;
        }

        @Override
        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void setPlaylistTitle(ComicTitle playlistTitle) {
            this.playlistTitle = playlistTitle;
        }

        public ComicTitle getPlaylistTitle() {
            return playlistTitle;
        }

        /**
         * Type has a setter but no getter; isVideo is its only reader here.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
