package com.melsavel.zedcomics.utils;

import com.melsavel.zedcomics.model.ComicPage;

public class PageUtils {

    /**
     * Compares the issue type with "video", ignoring case. Returns false for a null page or a page
     * without an issue.
     */
    public static boolean isVideo(ComicPage page) {
        if (page == null) return false;
        if (page.getIssue() == null) return false;
        return (page.getIssue().getType().equalsIgnoreCase("video"));
    }

}
