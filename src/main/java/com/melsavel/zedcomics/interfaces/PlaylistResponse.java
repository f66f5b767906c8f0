/*
 * Callback with two success overloads, one for a Playlist and one for a Catalog, so every
 * implementer must handle both, plus a RestError failure.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.Catalog;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.rest.RestError;

public interface PlaylistResponse {

    void success(Playlist playlist);
    void success(Catalog catalog);
    void error(RestError restError);
}
