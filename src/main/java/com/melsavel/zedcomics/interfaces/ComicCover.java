/*
 * Shared read contract implemented by ComicDetail and ComicMoreFromTitle; only the subtitle needs
 * a Context, for resource strings.
 */
package com.melsavel.zedcomics.interfaces;

import android.content.Context;

public interface ComicCover {

    public int getComicId();

    public String getTitle();

    public String getCover();

    public String getSubtitle(Context context);

    public boolean isFree();
    public boolean isVideo();


}
