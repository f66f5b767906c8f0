/*
 * String constants used for analytics tracking, grouped into nested classes for categories, event
 * names and parameter keys. Each value is the literal string logged, so editing one changes what
 * reports receive even though callers compile unchanged.
 */
package com.melsavel.zedcomics.utils;

public class Analytics {

    /**
     * Labels for event categories; AnalyticsHelper.sendEvent stores its category argument under
     * Firebase's ITEM_CATEGORY key.
     */
    public static class CategoryName {

        public static final String HOME = "Home";
        public static final String LIBRARY = "Library";
        public static final String COMIC = "Comic";
        public static final String PREMIUM = "Premium";
        public static final String PROFILE = "Profile";
        /**
         * The constant is named LOGIN but its logged value is "Entrance".
         */
        public static final String LOGIN = "Entrance";
        public static final String LOGOUT = "Logout";
        public static final String API = "API";

    }

    /**
     * Values passed as the event name to sendEvent, which hands them to
     * FirebaseAnalytics.logEvent.
     */
    public static class EventName {
        //Login
        public static final String LOGIN_ERROR = "Login Error";
        public static final String LOGIN_SUCCESS = "Login Success";
        public static final String LOGIN = "Login";
        public static final String LOGIN_GUEST = "Login Guest";
        /**
         * Same string as CategoryName.LOGOUT, so the nested class used, not the value, tells the
         * role apart.
         */
        public static final String LOGOUT = "Logout";

        //Home Comic Details
        public static final String READING_CLICK = "Continue Reading";
        public static final String POPULAR_CLICK = "Card Popular Click";
        public static final String RECOMMENDED_CLICK = "Card Recommended Click";
        public static final String OF_THE_DAY_CLICK = "Card Daily Click";
        public static final String BANNER_CLICK = "Banner Click";

        //Comic
        public static final String READ_COMIC = "Read Comic";
        public static final String BOOKMARK_COMIC = "Bookmark Comic";
        public static final String UNBOOKMARK_COMIC = "Unbookmark Comic";
        public static final String DOWNLOAD_COMIC = "Download Comic";
        public static final String DELETE_COMIC = "Delete Comic";
        public static final String SHARE_COMIC = "Share Comic";
        public static final String COMIC_CHANGE_PAGE = "Comic Change page";
        public static final String COMIC_CLICK_THUMB = "Comic Thumb Click";
        public static final String COMIC_ENABLE_SUPER_ZOOM = "Comic Super Zoom Enable";
        public static final String COMIC_DISABLE_SUPER_ZOOM = "Comic Super Zoom Disable";

        //Library
        public static final String SEARCH_BOOKMARK = "Search Bookmark";
        public static final String SEARCH_DOWNLOAD = "Search Download";

        //Premium
        public static final String PREMIUM = "Premium";

        //ChildMode
        public static final String TALK_SUPERCOMICS = "Talk To Super Comics";

        //API Errors
        public static final String API_ERROR = "API Error";
        public static final String PARTNERS_DOWNLOAD_ERROR = "Partners Download Error";

    }

    /**
     * Keys for event parameters. Several are camelCase strings whose spelling differs from the
     * constant name, e.g. PAGE is "pageName".
     */
    public static class ParameterName {
        public static final String PAGE = "pageName";
        public static final String ISSUE = "issue";
        public static final String TITLE = "title";
        public static final String PERIODICAL = "periodical";
        public static final String VOLUME = "volume";
        public static final String PUBLISHER = "publisher";
        public static final String SIMCARDREGION = "simCardRegion";
        public static final String REGION = "region";
        public static final String NEWUSER = "newUser";
        public static final String MSISDN = "msisdn";
        public static final String CARRIERID = "carrierID";
        public static final String USERID = "userID";

        //COMIC
        public static final String CLICKED_PAGE = "pageClicked";
        public static final String CURRENT_PAGE = "currentPage";
        public static final String TOTAL_PAGE = "totalPages";
        public static final String MOTION = "motion";
        public static final String SUPER_ZOOM_ACTIVE = "superZoomActive";

        //BANNER
        public static final String BANNERID = "bannerID";
        public static final String BANNER_POSITION = "bannerPosition";

        //SEARCH
        public static final String QUERY = "query";

        //ERROR
        public final static String ISSUE_ID = "issueID";
        public final static String ERRORCODE = "errorCode";
        public final static String ERROR = "error";
        public final static String API_ROUTE = "apiRoute";
        public final static String EDIT = "edit";
    }

}
