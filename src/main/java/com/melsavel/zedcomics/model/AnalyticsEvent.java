/*
 * Builds a flat map of analytics parameters for one event and then copies it into an Android
 * Bundle. Every static factory starts from buildDefault, which gathers user, region, carrier and
 * SIM-country values from the MainActivity, then adds its own event-specific keys. The comic
 * factories return null when they have no comic, so callers must check the result before calling
 * buildBundleIntent, which is the only method that reads the map.
 */
package com.melsavel.zedcomics.model;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.CatalogController_;
import com.melsavel.zedcomics.rest.RestError;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsEvent implements Serializable {

    /**
     * Keys are event parameter names; values may be of any type a getter returns, but
     * buildBundleIntent copies only Boolean, Integer and String values.
     */
    private HashMap<String, Object> parameters = new HashMap<String, Object>();

    /**
     * Each default key is added only when its source is available: userID and region need a
     * non-empty profile id, carrierID needs a non-empty carrier id, and simCardRegion needs a
     * TelephonyManager. When none of these is available, the event starts empty.
     */
    public static AnalyticsEvent buildDefault(MainActivity activity){
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String userId = activity.getProfileId();
        // Region depends on the user id, so an anonymous user gets no region key even though a
        // default locale always exists. The region value is the locale's display country name, not
        // a code, in contrast to simCardRegion.
        if(userId != null && !userId.isEmpty()){
            analyticsEvent.parameters.put("userID", userId);
            String country = Locale.getDefault().getDisplayCountry();
            analyticsEvent.parameters.put("region", country);
        }
        String serviceProvider = activity.getCarrierId();
        if(serviceProvider != null && !serviceProvider.isEmpty()){
            analyticsEvent.parameters.put("carrierID", serviceProvider);
        }
        if(manager != null){
            // The SIM country is stored exactly as returned, with no emptiness check, unlike the
            // two ids above.
            String regionSim = manager.getSimCountryIso();
            analyticsEvent.parameters.put("simCardRegion", regionSim);
        }
        return analyticsEvent;
    }


    /**
     * Adds the error message, resolved against the activity, and the status code, plus the route
     * string as given.
     */
    public static AnalyticsEvent buildDefaultApiError(MainActivity activity, RestError restError, String apiRoute){
        AnalyticsEvent analyticsEvent = buildDefault(activity);
        analyticsEvent.parameters.put("error", restError.getMessage(activity));
        analyticsEvent.parameters.put("errorCode", restError.getStatusCode());
        analyticsEvent.parameters.put("apiRoute", apiRoute);
        return analyticsEvent;
    }

    /**
     * Same as buildDefaultApiError, but without the apiRoute key.
     */
    public static AnalyticsEvent buildDefaultWithError(MainActivity activity, RestError restError){
        AnalyticsEvent analyticsEvent = buildDefault(activity);
        analyticsEvent.parameters.put("error", restError.getMessage(activity));
        analyticsEvent.parameters.put("errorCode", restError.getStatusCode());
        return analyticsEvent;
    }

    /**
     * newUser is boxed as a Boolean, so buildBundleIntent writes it with putBoolean.
     */
    public static AnalyticsEvent buildDefaultLogin(MainActivity activity, boolean newSubscriber){
        AnalyticsEvent analyticsEvent = buildDefault(activity);
        analyticsEvent.parameters.put("newUser", newSubscriber);
        return analyticsEvent;
    }

    /**
     * Both banner values are ints, so they reach the Bundle through putInt.
     */
    public static AnalyticsEvent buildDefaultWithBanner(MainActivity activity, int bannerID, int bannerPosition){
        AnalyticsEvent analyticsEvent = buildDefault(activity);
        analyticsEvent.parameters.put("bannerID", bannerID);
        analyticsEvent.parameters.put("bannerPosition", bannerPosition);
        return analyticsEvent;
    }

    /**
     * Returns null for a null comic instead of a default-only event. The title comes from the
     * nested ComicTitle name, because ComicDetail.getTitle returns null. The publisher is null
     * when no author role contains "publish", and a null value is then left out of the Bundle.
     */
    public static AnalyticsEvent buildDefaultComic(MainActivity activity, ComicDetail comicDetail){
        if(comicDetail != null) {
            AnalyticsEvent analyticsEvent = buildDefault(activity);
            analyticsEvent.parameters.put("title", comicDetail.getComicTitle().getName());
            analyticsEvent.parameters.put("issueID", comicDetail.getComicId());
            analyticsEvent.parameters.put("volume", comicDetail.getVolume());
            analyticsEvent.parameters.put("motion", comicDetail.isVideo());
            analyticsEvent.parameters.put("publisher", comicDetail.getPublisher());
            return analyticsEvent;
        }
        return null;
    }

    /**
     * Writes the same keys as the ComicDetail overload, but reads the title directly from
     * ResumedComic.getTitle.
     */
    public static AnalyticsEvent buildDefaultComic(MainActivity activity, ResumedComic comicDetail){
        if(comicDetail != null) {
            AnalyticsEvent analyticsEvent = buildDefault(activity);
            analyticsEvent.parameters.put("title", comicDetail.getTitle());
            analyticsEvent.parameters.put("issueID", comicDetail.getComicId());
            analyticsEvent.parameters.put("volume", comicDetail.getVolume());
            analyticsEvent.parameters.put("motion", comicDetail.isVideo());
            analyticsEvent.parameters.put("publisher", comicDetail.getPublisher());
            return analyticsEvent;
        }
        return null;
    }

    /**
     * Like buildDefaultComic for a ResumedComic, plus the page number stored as an int under the
     * key "pageName".
     */
    public static AnalyticsEvent buildDefaultComicWithPage(MainActivity activity, ResumedComic comicDetail, int pageNumber){
        if(comicDetail != null) {
            AnalyticsEvent analyticsEvent = buildDefault(activity);
            analyticsEvent.parameters.put("title", comicDetail.getTitle());
            analyticsEvent.parameters.put("issueID", comicDetail.getComicId());
            analyticsEvent.parameters.put("volume", comicDetail.getVolume());
            analyticsEvent.parameters.put("motion", comicDetail.isVideo());
            analyticsEvent.parameters.put("publisher", comicDetail.getPublisher());
            analyticsEvent.parameters.put("pageName", pageNumber);
            return analyticsEvent;
        }
        return null;
    }


    /**
     * The query is stored as given; a null query stays in the map but is skipped by
     * buildBundleIntent.
     */
    public static AnalyticsEvent buildDefaultSearch(MainActivity activity, String query){
        AnalyticsEvent analyticsEvent = buildDefault(activity);
        analyticsEvent.parameters.put("query", query);
        return analyticsEvent;
    }


    /**
     * The name is stored under the key "periodical".
     */
    public static AnalyticsEvent buildDefaultSignature(MainActivity activity, String name){
        AnalyticsEvent analyticsEvent = buildDefault(activity);
        analyticsEvent.parameters.put("periodical", name);
        return analyticsEvent;
    }


    /**
     * Unlike the other comic factories, this one omits issueID and adds paging state instead. For
     * a non-null comic, superZoomActive and totalPages are always written, while currentPage and
     * pageClicked are written only when non-zero.
     */
    public static AnalyticsEvent buildDefaultChangePage(
            MainActivity activity,
            ResumedComic comicDetail,
            int currentPage,
            int pageClicked,
            int totalPages,
            boolean superZoomActive){
        if(comicDetail != null) {
            AnalyticsEvent analyticsEvent = buildDefault(activity);
            analyticsEvent.parameters.put("publisher", comicDetail.getPublisher());
            analyticsEvent.parameters.put("title", comicDetail.getTitle());
            analyticsEvent.parameters.put("volume", comicDetail.getVolume());
            analyticsEvent.parameters.put("motion", comicDetail.isVideo());
            analyticsEvent.parameters.put("superZoomActive", superZoomActive);
            // Zero is treated as absent. For example, currentPage 4, pageClicked 0 and totalPages
            // 20 yield currentPage 4 and totalPages 20 but no pageClicked key.
            if(currentPage != 0)
                analyticsEvent.parameters.put("currentPage", currentPage);
            if(pageClicked != 0)
                analyticsEvent.parameters.put("pageClicked", pageClicked);
            analyticsEvent.parameters.put("totalPages", totalPages);
            return analyticsEvent;
        }
        return null;
    }


    /**
     * Copies each entry into the given Bundle, choosing the typed put from the value's runtime
     * class. Values of any other type, including null, fail every instanceof check and are skipped
     * without error. A key already present in the Bundle is overwritten.
     */
    public void buildBundleIntent(Bundle bundle){
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if(value instanceof Boolean){
                bundle.putBoolean(key, (Boolean) value);
            } else if(value instanceof Integer){
                bundle.putInt(key, (Integer) value);
            } else if(value instanceof String){
                bundle.putString(key, (String) value);
            }
        }
    }

    /**
     * Unlike the other comic factories, this one takes only an id and looks the comic up through
     * CatalogController_.getLocalComicById, returning null when nothing is found. It stores the
     * name under "issue" rather than "title".
     */
    public static AnalyticsEvent buildDefaultContinueReading(MainActivity activity, int comicId) {
        ResumedComic comicDetail = CatalogController_.getInstance_(activity).getLocalComicById(comicId);
        if(comicDetail != null) {
            AnalyticsEvent analyticsEvent = buildDefault(activity);
            analyticsEvent.parameters.put("issue", comicDetail.getTitle());
            analyticsEvent.parameters.put("issueID", comicDetail.getComicId());
            return analyticsEvent;
        }
        return null;
    }
}
