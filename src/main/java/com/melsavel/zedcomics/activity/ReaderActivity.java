/*
 * Reading screen for one comic, either pages or video, chosen by comicId. afterInject loads the
 * comic and its pages, reverses them for right-to-left comics, counts the total shown in the
 * indicator and fetches the last page read. afterViews needs that state: it wires the pager and
 * previews, jumps to the saved page, and starts the tutorial, video autoplay or guided panel mode.
 * Every page change updates the indicator, records the read page, hides the menus and sends an
 * analytics event. Three handlers hold the delayed UI tasks, and onDestroy clears them.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.adapter.PreviewAdapter;
import com.melsavel.zedcomics.adapter.ReaderAdapter;
import com.melsavel.zedcomics.controller.CatalogController;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ResumedComic;
import com.melsavel.zedcomics.view.ReaderItemView;
import com.melsavel.zedcomics.view.ReaderViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReaderActivity
    extends MainActivity
{

    /**
     * Each kind of delayed task gets its own handler, so onDestroy can clear each queue on its
     * own.
     */
    private final Handler handlerVideo = new Handler();
    private final Handler handlerMenu = new Handler();
    private final Handler handlerVolume = new Handler();
    protected int comicId;
    protected ReaderAdapter adapter;
    protected PreviewAdapter resumeAdapter;
    protected ViewGroup topMenu;
    protected TextView leftPage;
    protected TextView rightPage;
    protected ImageView superZoomImage;
    protected ViewGroup bottomMenu;
    protected ReaderViewPager readerPager;
    protected GridView previews;
    protected TextView pagesIndicator;
    protected TextView pagesIndicatorDetails;
    protected ViewGroup containerResume;
    protected ViewGroup tutorial;
    protected ViewGroup volumeTutorial;
    protected CatalogController catalogController;
    /**
     * May be one more than the page count when the comic has an end message.
     */
    private int totalPages;
    /**
     * Guided panel mode flag; starts false and is flipped by superZoom.
     */
    private boolean activePanel;
    /**
     * A page id, not a pager position; afterViews converts it with getPositionByPageId.
     */
    private int pageId;
    private ResumedComic comic;

    void afterInject() {
        this.comic = catalogController.getLocalComicById(comicId);
        // Video comics are locked to landscape and page comics to portrait.
        if (isVideo()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        List<ComicPage> comicPages = catalogController.getPages(comicId, isVideo());
        // Inserting each page at index 0 reverses the list: pages A, B, C become C, B, A, so the
        // first page sits at the highest position.
        if (this.comic.getRtl()) {
            List<ComicPage> pages = new ArrayList<>();
            for (ComicPage comicPage : comicPages) {
                pages.add(0, comicPage);
            }
            adapter.setPages(pages);
        } else {
            adapter.setPages(comicPages);
        }

        adapter.setRTL(comic.getRtl());

        // The end message counts as an extra page: 20 pages plus a non-empty message gives 21,
        // while null or "" gives 20.
        if (comic.getMessageWhenFinished() != null && !comic.getMessageWhenFinished().equals(""))
            this.totalPages = comicPages.size() + 1;
        else
            this.totalPages = comicPages.size();
        // The previews receive the unreversed list even for right-to-left comics.
        resumeAdapter.setPreviews(comicPages);
        resumeAdapter.setComic(comic);

        this.pageId = catalogController.getLastPageId(comicId);
    }

    void afterViews() {

        readerPager.setAdapter(adapter);
        // ViewPager raises limits below 1 to 1, so one neighbour on each side is still kept.
        readerPager.setOffscreenPageLimit(0);
        previews.setAdapter(resumeAdapter);

        // For right-to-left comics the tutorial labels swap, since the next page lies to the left.
        if (comic.getRtl()) {
            leftPage.setText(getString(R.string.tutorial_next));
            rightPage.setText(getString(R.string.tutorial_previous));
        }

        readerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("PAGE", "Pos:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                adjustResumeItems(position);
                hideMenus();
                if (isVideo())
                    adapter.playVideo(position, true);

                // Sends position + 1 as the 1-based page with 0 for the thumbnail slot;
                // setCurrentItem sends the two the other way round.
                analytics.sendEvent("Comic Change page", "Comic",
                                    AnalyticsEvent.buildDefaultChangePage(ReaderActivity.this,
                                                                          comic, position + 1, 0, adapter.getCount(), activePanel));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Converts the saved page id to a position for the current reading direction, then jumps
        // there without animation.
        int position = adapter.getPositionByPageId(pageId, comic.getRtl());
        readerPager.setCurrentItem(position, false);
        // Called directly because ViewPager does not fire onPageSelected when the target equals
        // the current item, such as position 0.
        adjustResumeItems(position);
        showMenus();
        tutorial.setVisibility(View.GONE);
        // The tutorial takes priority; autoplay or guided mode then starts from hideTutorial once
        // it is dismissed.
        if (userController.showReaderTutorial(comic.getRtl())) {
            tutorial.setVisibility(View.VISIBLE);
            userController.showTutorial(comic.getRtl());
        } else if (isVideo()) {
            playAutoVideo();
        } else {
            checkSuperZoom();
        }

        if (isVideo())
            findViewById(R.id.super_zoom).setVisibility(View.INVISIBLE);
    }

    /**
     * superZoom(true) flips activePanel without hiding the menus; they are hidden after a 3-second
     * delay instead.
     */
    private void checkSuperZoom() {
        superZoom(true);
        handlerMenu.postDelayed(this::hideMenus, 3000);

        findViewById(R.id.img_super_motion).setVisibility(View.INVISIBLE);
    }

    /**
     * Timeline from the call: at 500 ms the current video plays and the volume hint shows, at 2 s
     * the menus hide, and at 5 s the hint hides.
     */
    private void playAutoVideo() {

        handlerVideo.postDelayed(() -> {
            adapter.playVideo(readerPager.getCurrentItem(), true);
            volumeTutorial.setVisibility(View.VISIBLE);
        }, 500);

        handlerMenu.postDelayed(this::hideMenus, 2000);

        handlerVolume.postDelayed(() -> volumeTutorial.setVisibility(View.GONE), 5000);

        findViewById(R.id.img_super_zoom).setVisibility(View.INVISIBLE);
        findViewById(R.id.text_open_menu_02).setVisibility(View.VISIBLE);
        findViewById(R.id.text_open_menu_01).setVisibility(View.INVISIBLE);
        findViewById(R.id.text_bottom_super_zoom).setVisibility(View.INVISIBLE);
        findViewById(R.id.text_disable_01).setVisibility(View.INVISIBLE);
        findViewById(R.id.text_enable_01).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Delayed video, menu and volume hint callbacks do not outlive the screen.
        handlerVideo.removeCallbacksAndMessages(null);
        handlerMenu.removeCallbacksAndMessages(null);
        handlerVolume.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns false until the comic is loaded, so calls made before afterInject fall back to page
     * mode.
     */
    private boolean isVideo() {
        return comic != null && comic.isVideo();
    }

    private void adjustResumeItems(int position) {
        adjustPageIndicator(position);
        adjustRead(position);
    }

    private void adjustRead(int position) {
        catalogController.updateReadPage(adapter.getItem(position), comic);
    }

    /**
     * Right-to-left counts down because the list is reversed: with a total of 10, position 0 shows
     * 10. Left-to-right position 0 shows 1; the text reads number, the the_pages string, then the
     * total.
     */
    private void adjustPageIndicator(int position) {
        String actualText = "";
        if (comic.getRtl())
            actualText += String.valueOf((totalPages - position));
        else
            actualText += String.valueOf(position + 1);

        actualText += getString(R.string.the_pages) + totalPages;

        pagesIndicator.setText(actualText);
        pagesIndicatorDetails.setText(actualText);
        // Redraws the preview grid after each page change.
        resumeAdapter.notifyDataSetChanged();
    }

    void hideTutorial() {
        tutorial.setVisibility(View.GONE);
        if (isVideo())
            playAutoVideo();
        else
            checkSuperZoom();
    }

    void closeReader() {
        finish();
    }

    void clickInFakeMenu() {
        openResume();
    }

    public void hideMenus() {
        topMenu.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);

        // For video, the current item's video is told to stop playing, via playVideo with false,
        // while the menus are hidden.
        if (isVideo()) {
            adapter.playVideo(readerPager.getCurrentItem(), false);
        }
    }

    public void showResumeMini() {
        containerResume.setVisibility(View.VISIBLE);
    }

    public void pageLeft() {
        // Smooth scrolling is turned off on devices isLowDevice flags.
        boolean smoothScroll = !isLowDevice();
        pageLeft(smoothScroll);
    }

    public void pageLeft(boolean smoothScroll) {
        if (hasLeft()) {
            readerPager.setCurrentItem(actualPage() - 1, smoothScroll);
            // The adapter is given the panel direction opposite to the move: a move left passes
            // RIGHT.
            adapter.notifyActualViews(ReaderItemView.PanelDirection.RIGHT);
        }
    }

    public void pageRight() {
        boolean smoothScroll = !isLowDevice();
        pageRight(smoothScroll);
    }

    public boolean isLowDevice() {
        // True only for Motorola devices on API 23 or 24.
        return checkIsAndroid6() && Build.MANUFACTURER.equalsIgnoreCase("motorola");
    }

    private boolean checkIsAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N;
    }

    public void pageRight(boolean smoothScroll) {
        if (hasRight()) {
            readerPager.setCurrentItem(actualPage() + 1, smoothScroll);
            adapter.notifyActualViews(ReaderItemView.PanelDirection.LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the thumbnail container first, then the menus, and only then leaves the
        // screen.
        if (containerResume.getVisibility() == View.VISIBLE)
            closeResume();
        else if (topMenu.getVisibility() == View.VISIBLE)
            hideMenus();
        else
            super.onBackPressed();
    }

    void closeResume() {
        containerResume.setVisibility(View.GONE);
    }

    /**
     * Toggles the menus; opening them also stops every video in the adapter.
     */
    public void openResume() {
        if (topMenu.getVisibility() == View.VISIBLE)
            hideMenus();
        else {
            showMenus();
            adapter.stopAllVideo();
        }
    }

    public void showMenus() {
        topMenu.setVisibility(View.VISIBLE);
        bottomMenu.setVisibility(View.VISIBLE);
    }

    public int actualPage() {
        return readerPager.getCurrentItem();
    }

    /**
     * Thumbnail jump: closes the preview container, moves the pager, then logs the thumbnail
     * position.
     */
    public void setCurrentItem(int position, boolean smoothScroll) {
        closeResume();
        readerPager.setCurrentItem(position, smoothScroll);
        analytics.sendEvent("Comic Thumb Click", "Comic",
                            AnalyticsEvent.buildDefaultChangePage(this, comic, 0, position + 1, adapter.getCount(), activePanel));
    }

    @Override
    protected String getScreenName() {
        return "Comic Viewer";
    }

    void share() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);

        // Sends the stored last page id, which adjustRead updates on every page change.
        analytics.sendEvent("Share Comic", "Comic",
                            AnalyticsEvent.buildDefaultComicWithPage(this, comic,
                                                                     catalogController.getLastPageId(comicId)));
    }

    private String getShareMessage() {
        return getString(R.string.share_message)
                + comic.getTitle() + "\n\n"
                + comic.getShareLink();
    }

    public ReaderViewPager getReaderPager() {
        return readerPager;
    }

    public boolean isActivePanel() {
        return activePanel;
    }

    void superZoom() {
        superZoom(true);
    }

    /**
     * Always flips activePanel; activate only matters when enabling, where false also hides the
     * menus. superZoom() passes true, so the menus stay visible.
     */
    void superZoom(boolean activate) {
        activePanel = !activePanel;
        if (activePanel && !activate) {
            hideMenus();
        }

        adapter.notifyActualViews(ReaderItemView.PanelDirection.START);
        superZoomImage.setImageResource(activePanel ? R.mipmap.ic_superzoom : R.mipmap.guided_off);
        analytics.sendEvent(activePanel ? "Comic Super Zoom Enable" : "Comic Super Zoom Disable", "Comic",
                            AnalyticsEvent.buildDefaultComic(this, comic));
    }

    public boolean hasLeft() {
        return actualPage() > 0;
    }

    public boolean hasRight() {
        // The last valid position is getCount() - 1, so no move right is made from there.
        return actualPage() < adapter.getCount() - 1;
    }

    public ResumedComic getComic() {
        return comic;
    }

    public void setComic(ResumedComic comic) {
        this.comic = comic;
    }
}
