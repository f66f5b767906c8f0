package com.melsavel.zedcomics.interfaces;

/**
 * Progress callback with two overloads: the comic's page counts, and the id of the page just
 * downloaded.
 */
public interface DownloadListener {

    public void updateDownload(int comicId, int totalPages, int downloadedPages);
    public void updateDownload(int comicId, int pageId);

}
