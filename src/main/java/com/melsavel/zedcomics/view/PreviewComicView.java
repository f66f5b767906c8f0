/*
 * Thumbnail for one page in a page strip, or for a comic preview, with a numbered bullet that
 * select and unselect recolor to mark the current page.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ComicPreview;
import com.melsavel.zedcomics.model.ResumedComic;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.comic_preview_item)
public class PreviewComicView extends LinearLayout {

    @ViewById
    protected CoverComicImage coverComic;

    @ViewById
    protected TextView bullet;

    @ViewById
    protected TextView endReadMessage;

    public PreviewComicView(Context context) {
        super(context);
    }

    public PreviewComicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewComicView bind(ComicPage comicPage, ResumedComic comic, int lastPage, int currentPage) {

        // Page or "the end"
        if (comicPage.getType() != null && comicPage.getType().equalsIgnoreCase("endMessage")) {
            coverComic.setVisibility(View.GONE);
            endReadMessage.setVisibility(View.VISIBLE);
            endReadMessage.setText(comic.getMessageWhenFinished());
        }
        else {
            coverComic.setVisibility(View.VISIBLE);
            endReadMessage.setVisibility(View.GONE);
            coverComic.bind(comicPage, true);
        }

        // The bullet number is one-based: currentPage 0 shows "1". A negative currentPage leaves
        // the bullet's text and visibility as they were.
        if (currentPage >= 0) {
            bullet.setText(String.valueOf(currentPage + 1));
            bullet.setVisibility(View.VISIBLE);
        }

        coverComic.hideProgress();
        return this;
    }

    /**
     * Only the cover is bound here; the bullet and the end message are left as they are.
     */
    public PreviewComicView bind(ComicPreview comicPreview) {
        coverComic.bind(comicPreview, true);
        coverComic.hideProgress();
        return this;
    }

    /**
     * Black number on a white bullet; select uses white on pink.
     */
    public void unselect() {
        bullet.setTextColor(getResources().getColor(android.R.color.black));
        bullet.setBackgroundResource(R.drawable.bullet_white);
    }

    public void select() {
        bullet.setTextColor(getResources().getColor(android.R.color.white));
        bullet.setBackgroundResource(R.drawable.bullet_pink);
    }

}
