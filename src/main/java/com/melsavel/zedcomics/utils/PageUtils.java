package com.melsavel.zedcomics.utils;

import com.melsavel.zedcomics.model.ComicPage;

public class PageUtils {

    /**
     * Compares the issue type with "video", ignoring case. Returns false for a null page, a page
     * without an issue or an issue without a type.
     */
    public static boolean isVideo(ComicPage page) {
        if (page == null) return false;
        if (page.getIssue() == null) return false;
        return ("video".equalsIgnoreCase(page.getIssue().getType()));
    }

}
