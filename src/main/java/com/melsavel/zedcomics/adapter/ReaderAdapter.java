/*
 * Feeds a ViewPager with one ReaderItemView per comic page, plus one extra end-message page when
 * the activity's comic has a non-empty finish message. The page list and reading direction are set
 * from outside, while getCount and getItem read the comic through activity, so activity must be
 * set before the pager asks for items. Views are tracked by position from instantiateItem until
 * destroyItem, and notifyActualViews, stopAllVideo and playVideo walk only that map.
 */
package com.melsavel.zedcomics.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.melsavel.zedcomics.activity.ReaderActivity;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.view.ReaderItemView;
import com.melsavel.zedcomics.view.ReaderItemView_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderAdapter extends PagerAdapter {
    private List<ComicPage> pages;
    /**
     * Holds only the views the pager currently keeps alive, keyed by adapter position rather than
     * page index.
     */
    private Map<Integer, ReaderItemView> instantiatedViews;
    private boolean isRTL;
    protected ReaderActivity activity;

    public ReaderAdapter() {
        pages = new ArrayList<>();
        instantiatedViews = new HashMap<>();
    }

    @Override
    public int getCount() {
        // The end-message slot adds one position, so 10 pages with a finish message give a count
        // of 11.
        if (activity.getComic().getMessageWhenFinished() != null && !activity.getComic().getMessageWhenFinished().equalsIgnoreCase(""))
            return pages.size() + 1;
        else
            return pages.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        // Dropping the entry keeps panel updates and video calls away from views the pager has
        // already discarded.
        instantiatedViews.remove(position);
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Each call builds a fresh view, bound with the current direction, so a later setRTL call
        // only reaches views built afterwards.
        ReaderItemView readerItemView =
                ReaderItemView_.build(activity)
                        .bind(getItem(position), isRTL);

        container.addView(readerItemView);
        instantiatedViews.put(position, readerItemView);

        return readerItemView;
    }

    public void notifyActualViews(ReaderItemView.PanelDirection panelDirection) {
        for (Map.Entry<Integer, ReaderItemView> entry : instantiatedViews.entrySet()) {
            entry.getValue().updatePanel(panelDirection);
        }
    }

    /**
     * Right-to-left with 3 pages and an end message, position 0 is the end message and positions 1
     * to 3 map to pages 0 to 2; left-to-right, positions 0 to 2 are the pages and position 3 is
     * the end message.
     */
    public ComicPage getItem(int position) {
        // With an end message, an extra page is shown first (RTL) or last (LTR)
        if (activity.getComic().getMessageWhenFinished() != null && !activity.getComic().getMessageWhenFinished().equals("")) {
            if (isRTL) {
                if (position == 0) {
                    ComicPage page = new ComicPage();
                    page.setType("endMessage");
                    return page;
                } else {
                    return pages.get(position - 1);
                }
            } else {
                if (position >= pages.size()) {
                    ComicPage page = new ComicPage();
                    page.setType("endMessage");
                    return page;
                } else {
                    return pages.get(position);
                }
            }
        } else {
            return pages.get(position);
        }
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged.
     */
    public void setPages(List<ComicPage> pages) {
        this.pages = pages;
    }

    public int getPositionByPageId(int pageId, Boolean isRtl) {
        for (int i = 0; i < pages.size(); i++) {
            ComicPage page = pages.get(i);
            if (page != null && page.getPageId() == pageId) {
                // Right-to-left, the end message takes position 0, so every page sits one slot later.
                return isRtl && getCount() > pages.size() ? i + 1 : i;
            }
        }
        // When no page matches, this returns 0 left-to-right. Right-to-left with 10 pages it returns
        // 10 if there is an end message and 9 if not. isRtl is unboxed, so it must not be null.
        return isRtl ? pages.size() - (activity.getComic().getMessageWhenFinished() != null && !activity.getComic().getMessageWhenFinished().equals("") ? 0 : 1) : 0;
    }

    public void stopAllVideo() {
        for (Map.Entry<Integer, ReaderItemView> entry : instantiatedViews.entrySet()) {
            entry.getValue().stopVideo();
        }
    }

    /**
     * Stops every live video first, so at most one plays; a position with no live view ends with
     * all videos stopped.
     */
    public void playVideo(int position, boolean isFromScroll){
        stopAllVideo();

        if (instantiatedViews.get(position) != null)
            instantiatedViews.get(position).playVideo(isFromScroll);
    }

    public void setRTL(boolean isRTL) {
        this.isRTL = isRTL;
    }
}
