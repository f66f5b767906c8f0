/*
 * Fills the reader's page-preview strip with one cell per ComicPage, plus one synthetic
 * "endMessage" cell when the comic's finish message is non-empty. Each bound cell is highlighted
 * when it matches activity.actualPage(), with the mapping mirrored for right-to-left comics.
 * Tapping a cell moves the reader to that page through activity.setCurrentItem. setComic must run
 * before the first getCount or getView, because both read the comic.
 */
package com.melsavel.zedcomics.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melsavel.zedcomics.activity.ReaderActivity;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ResumedComic;
import com.melsavel.zedcomics.utils.DeviceUtils;
import com.melsavel.zedcomics.view.PreviewComicView;
import com.melsavel.zedcomics.view.PreviewComicView_;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends BaseAdapter {

    protected ReaderActivity activity;

    private List<ComicPage> previews = new ArrayList<>();
    private ResumedComic comic;

    @Override
    public int getCount() {
        // A non-empty finish message adds one slot: 10 pages give a count of 11.
        if (comic.getMessageWhenFinished() != null && !comic.getMessageWhenFinished().equals("")) {
            return previews.size() + 1;
        } else {
            return previews.size();
        }
    }

    @Override
    public ComicPage getItem(int position) {
        // Any position at or past the last page returns a new ComicPage typed "endMessage", built
        // fresh on every call.
        if (position >= previews.size() && comic.getMessageWhenFinished() != null && !comic.getMessageWhenFinished().equals("")) {
            ComicPage page = new ComicPage();
            page.setType("endMessage");

            return page;
        } else {
            return previews.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Recycled cells are rebound below, and select or unselect always runs, so a stale
        // highlight cannot carry over.
        if (view == null)
            view = PreviewComicView_.build(activity);

        PreviewComicView previewComicView = (PreviewComicView) view;
        previewComicView.bind(getItem(position), comic, previews.size(), position);

        if(comic.getRtl()){
            // In right-to-left mode the reader page runs opposite to the strip position. With 10
            // pages and no message the offset is 1, so position 0 matches page 9 and position 9
            // matches page 0. With a message the offset is 0 and the count is 11, so position 0
            // matches page 10 and the message cell, at position 10, matches page 0.
            int lastItemOffset = (comic.getMessageWhenFinished() != null && !comic.getMessageWhenFinished().equals("")) ? 0 : 1;

            if(activity.actualPage() == previews.size() - position - lastItemOffset){
                previewComicView.select();
            } else {
                previewComicView.unselect();
            }
        } else {
            if(activity.actualPage() == position){
                previewComicView.select();
            } else {
                previewComicView.unselect();
            }
        }

        view.setOnClickListener(v -> {
            if (comic.getMessageWhenFinished() != null && !comic.getMessageWhenFinished().equals("")) {
                // Uses the same mapping as the highlight above, so a tapped cell is the one
                // selected once the reader gets there. The second argument is false only on
                // devices that DeviceUtils.isMotorolaAndroid6 reports.
                activity.setCurrentItem(comic.getRtl() ? previews.size() - position : position, !DeviceUtils.isMotorolaAndroid6());
            } else {
                activity.setCurrentItem(comic.getRtl() ? previews.size() - position - 1 : position, !DeviceUtils.isMotorolaAndroid6());
            }

        });

        return view;
    }

    public void setPreviews(List<ComicPage> previews) {
        this.previews = previews;
    }

    public void setComic(ResumedComic comic) {
        this.comic = comic;
    }
}
