/*
 * One focus panel on a ComicPage, stored in Realm and read from JSON. It holds a rectangle as
 * double position and size values, plus an integer order that ranks it among the page's panels.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ComicPanel extends RealmObject implements Serializable {

    @Expose
    @SerializedName("height")
    private double height;

    /**
     * Rank of this panel among its page's panels; the list itself is not sorted by this class.
     */
    @Expose
    @SerializedName("order")
    private int order;

    @Expose
    @SerializedName("width")
    private double width;

    /**
     * JSON "y" and "x" fill posY and posX; the values are kept as given, with no scaling or range
     * check.
     */
    @Expose
    @SerializedName("y")
    private double posY;

    @Expose
    @SerializedName("x")
    private double posX;

    public ComicPanel() {

    }


    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getPosY() {
        return posY;
    }

    public void setPosY(double posY) {
        this.posY = posY;
    }

    public double getPosX() {
        return posX;
    }

    public void setPosX(double posX) {
        this.posX = posX;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
