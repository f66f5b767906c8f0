/*
 * Playlist row that shows one comic cover, tinted with the search text color.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.ComicCover;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.playlist_item)
public class PlaylistItemView extends LinearLayout {

    @ViewById
    protected CoverComicImage coverComic;

    private MainActivity activity;

    public PlaylistItemView(Context context) {
        super(context);
        // The context must be a MainActivity; any other context makes this cast throw.
        activity = (MainActivity) context;
    }

    public PlaylistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
    }

    /**
     * coverComic is only filled in after the generated subclass inflates the layout, so bind must
     * come after onFinishInflate.
     */
    public PlaylistItemView bind(ComicCover comicCover) {
        coverComic.bind(comicCover, R.color.search_text);
        return this;
    }

}
