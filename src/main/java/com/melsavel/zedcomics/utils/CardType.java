/*
 * Kinds of home cards, each with an optional tracking label. BANNER, PLAYLIST, TITLE and READING
 * have none, so getTrackingType returns null for them.
 */
package com.melsavel.zedcomics.utils;

import java.io.Serializable;

public enum CardType implements Serializable {

    BANNER(null),
    RECOMMENDED("Recommend for you"),
    WEEKLY("Popular this week"),
    PLAYLIST(null),
    TITLE(null),
    READING(null),
    NEWS("News"),
    EDITORS_CHOICE("Editors choice"),
    CALL_TO_ACTION("Call to action");

    private String trackingType;

    CardType(String trackingType) {
        this.trackingType = trackingType;
    }

    public String getTrackingType() {
        return trackingType;
    }
}
