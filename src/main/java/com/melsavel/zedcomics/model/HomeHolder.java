/*
 * The home screen response as parsed by Gson. It groups HomeCard lists for banners, recommended,
 * playlists, weekly top, news and editors' choice, plus a single issue-of-the-day card. Callers
 * read each section through its getter. Only four of the lists start out empty, so the other
 * sections may be null when their keys are absent.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeHolder implements Serializable {

    @Expose
    @SerializedName(value = "recommended")
    private List<HomeCard> recommended;

    @Expose
    @SerializedName(value = "playlists")
    private List<HomeCard> playlists;

    @Expose
    @SerializedName(value = "weeklyTop")
    private List<HomeCard> weeklyTop;

    /**
     * A single card rather than a list, and null when the response has no "issueOfTheDay".
     */
    @Expose
    @SerializedName(value = "issueOfTheDay")
    private HomeCard issueOfTheDay;


    @Expose
    @SerializedName(value = "banners")
    private List<HomeCard> banners;

    @Expose
    @SerializedName(value = "news")
    private List<HomeCard> news;

    @Expose
    @SerializedName(value = "editorsChoice")
    private List<HomeCard> editorsChoice;

    public HomeHolder() {

        // Only banners, recommended, playlists and weeklyTop get empty lists here, so news and
        // editorsChoice stay null when their keys are missing and must be null-checked before use.
        banners = new ArrayList<>();
        recommended = new ArrayList<>();
        playlists = new ArrayList<>();
        weeklyTop = new ArrayList<>();
    }

    public List<HomeCard> getBanners() {
        return banners;
    }

    public void setBanners(List<HomeCard> banners) {
        this.banners = banners;
    }

    public List<HomeCard> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<HomeCard> recommended) {
        this.recommended = recommended;
    }

    public List<HomeCard> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<HomeCard> playlists) {
        this.playlists = playlists;
    }

    public List<HomeCard> getWeeklyTop() {
        return weeklyTop;
    }

    public void setWeeklyTop(List<HomeCard> weeklyTop) {
        this.weeklyTop = weeklyTop;
    }

    public HomeCard getIssueOfTheDay() {
        return issueOfTheDay;
    }

    public void setIssueOfTheDay(HomeCard issueOfTheDay) {
        this.issueOfTheDay = issueOfTheDay;
    }

    public List<HomeCard> getNews() {
        return news;
    }

    public void setNews(List<HomeCard> news) {
        this.news = news;
    }

    public List<HomeCard> getEditorsChoice() {
        return editorsChoice;
    }

    public void setEditorsChoice(List<HomeCard> editorsChoice) {
        this.editorsChoice = editorsChoice;
    }
}
