package com.melsavel.zedcomics.interfaces;

/**
 * Outcome of loading one page, identified by both comic id and page number.
 */
public interface LoadComicListener {
    void onFinishLoad(int comic_id, int page_number);
    void onErrorLoad(int comic_id, int page_number);
}
