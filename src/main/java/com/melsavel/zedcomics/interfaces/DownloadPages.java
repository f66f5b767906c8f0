/*
 * Callback for a page list: success receives ComicPage items, error receives a RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.rest.RestError;

import java.util.List;

public interface DownloadPages {
    void success(List<ComicPage> comicPages);
    void error(RestError restError);
}
