package com.melsavel.zedcomics.interfaces;

/**
 * Outcome of loading one page, identified by both comic id and page id.
 */
public interface LoadComicListener {
    void onFinishLoad(int comicId, int pageId);
    void onErrorLoad(int comicId, int pageId);
}
