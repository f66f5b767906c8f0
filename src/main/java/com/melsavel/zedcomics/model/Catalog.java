/*
 * Gson model of one page of cards; only the four @Expose fields are mapped, under the JSON names
 * shown.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a card list. nextPage is null on the last page.
 */
public class Catalog implements Serializable {

    /**
     * Integer rather than int, so a missing value reads as null instead of 0.
     */
    @Expose
    @SerializedName("nextPage")
    private Integer nextPage;

    @Expose
    @SerializedName("totalPages")
    private Integer totalPages;

    @Expose
    @SerializedName("currentPage")
    private Integer currentPage;

    /**
     * The default constructor runs, so a response without "cards" leaves an empty list, while an
     * explicit null in the JSON sets the field to null.
     */
    @Expose
    @SerializedName("cards")
    private ArrayList<HomeCard> cards = new ArrayList<>();

    public Integer getNextPage() {
        return nextPage;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public ArrayList<HomeCard> getCards() {
        return cards;
    }
}
