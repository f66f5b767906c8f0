/*
 * Shows one cover from the same title: bind passes the item to a CoverComicImage and returns this
 * view so calls can be chained.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melsavel.zedcomics.model.ComicMoreFromTitle;

public class MoreComicsView extends LinearLayout {

    protected CoverComicImage imageCover;

    public MoreComicsView(Context context) {
        super(context);
    }

    public MoreComicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * imageCover is assigned by MoreComicsView_ after inflation; before that, bind throws.
     */
    public MoreComicsView bind(ComicMoreFromTitle item) {
        imageCover.bind(item);
        return this;
    }
}
