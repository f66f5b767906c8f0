/*
 * Shows one reader page in one of four forms: the comic's end message, a placeholder while the
 * page downloads, an image zoomed panel by panel, or a video. bind() picks the form. A page that
 * is not yet downloaded waits for updateDownload with matching ids, which then calls showContent.
 * Image loads report back through onFinishLoad or onErrorLoad, and onFinishLoad sets the loaded
 * flag that panel zoom needs. While a panel is zoomed, the pager's own swiping is turned off and
 * the guide overlay's gesture listener turns taps and flings into panel steps, turning the page
 * when no further panel exists.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.ReaderActivity;
import com.melsavel.zedcomics.interfaces.DownloadListener;
import com.melsavel.zedcomics.interfaces.LoadComicListener;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ComicPanel;
import com.melsavel.zedcomics.utils.ImageUtils;
import com.melsavel.zedcomics.utils.PageUtils;

import java.util.List;

public class ReaderItemView extends LinearLayout implements DownloadListener, LoadComicListener {

    /**
     * A fling counts as a swipe only when it moves more than 100 px horizontally and its
     * horizontal speed is above 100 px per second.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    /**
     * Direction of a panel step; changePanel maps START to order 0, and getPanelByDirection uses
     * it to reopen the last panel.
     */
    public enum PanelDirection {LEFT, RIGHT, START}

    private ComicPage page;

    /**
     * Order of the most recently shown panel, so a START request returns to it.
     */
    private int lastPanelOrder = 0;
    /**
     * Panel currently zoomed to; null means no panel zoom, so taps turn the page instead of
     * stepping through panels.
     */
    private ComicPanel actualPanel;
    private boolean isRtl;
    /**
     * Set only by onFinishLoad; setActualPanel returns early until then, because the image cannot
     * be zoomed before it is loaded.
     */
    private boolean loaded;

    /**
     * Ids of the shown page, compared against download and load callbacks so that events for other
     * pages are ignored.
     */
    private int comicId;
    private int pageId;

    private ReaderActivity activity;

    /**
     * Runs the delayed pulse of the video arrows; pending posts are cleared in stopVideo and
     * onDetachedFromWindow.
     */
    private Handler pulseHandler = new Handler();

    public ReaderItemView(Context context) {
        super(context);
        // The cast means this view can only be created with a ReaderActivity as its context; any
        // other context throws ClassCastException.
        activity = (ReaderActivity) context;
    }

    public ReaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (ReaderActivity) context;

    }

    /**
     * These view fields are assigned by the subclass's onViewChanged after inflation and are null
     * before it, so bind() must come after that.
     */
    protected PanelView comicImage;

    protected VideoView videoPlayer;

    protected ViewGroup videoContainer;

    protected ViewGroup errorLoad;

    protected ViewGroup loadingLayer;

    protected ViewGroup guide;

    protected ViewGroup endMessageLayer;

    protected TextView loadingText;

    protected TextView endReadMessage;

    protected ViewGroup videoButton;

    protected ImageView videoRight;

    protected ImageView videoLeft;

    protected ProgressBar statusProgress;


    public ReaderItemView bind(ComicPage page, boolean isRtl) {
        this.isRtl = isRtl;

        // Zoom limits scale with screen density relative to 480 dpi: density 3.0 gives 480/480 =
        // 1.0, so zoom 1 to 5; density 2.0 gives 320/480 ≈ 0.667, so zoom ≈ 0.667 to 3.33.
        int densityDpi = (int) (getResources().getDisplayMetrics().density * 160f);

        float density = densityDpi / 480f;
        comicImage.setMinimumScale(1 * density);
        comicImage.setMaximumScale(5 * density);

        this.page = page;
        // End-message pages show the comic's finishing text and never register for downloads or
        // load an image.
        if (this.page.getType() != null && this.page.getType().equalsIgnoreCase("endMessage")) {
            loadingLayer.setVisibility(GONE);
            endReadMessage.setText(activity.getComic().getMessageWhenFinished());
            endMessageLayer.setVisibility(VISIBLE);
        } else {
            loadingLayer.setVisibility(VISIBLE);
            endMessageLayer.setVisibility(GONE);
            // Registered before the download check, so that a later updateDownload for this
            // comicId and pageId can call showContent.
            activity.addDownloadListener(this);
            comicId = this.page.getIssue().getIssueId();
            pageId = page.getPageId();

            setupTapListener();

            // Not yet downloaded: the tinted spinner stays visible and content is shown later from
            // updateDownload.
            if (!this.page.isDownloaded()) {
                loadingLayer.setVisibility(VISIBLE);
                statusProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.selected_tab_item), PorterDuff.Mode.MULTIPLY);
                return this;
            }

            showContent();
        }
        return this;
    }

    /**
     * Only the pager's touch handling is turned off here; no panel is selected.
     */
    private void enableLowPagination() {
        activity.getReaderPager().setDisableTouch(true);
    }

    /**
     * True only for API levels 23 (M) and 24 (N), inclusive.
     */
    private boolean checkIsAndroid6() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N;
    }

    /**
     * Handles taps on the image itself. Only a confirmed single tap acts; double taps, flings and
     * scrolls return false and are left unhandled.
     */
    private void setupTapListener() {
        comicImage.setOnDoubleTapListener(new OnTouchListener() {
            private GestureDetector gestureDetector
                    = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }


                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {

                    try {
                        singleTapSuperZoom(e);
                    } catch (Exception ex) {
                        // errors from a tap are ignored
                    }

                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }


                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Splits the screen into tap zones. With a screen height of 2000, a tap below y = 1740 (the
     * bottom 13%) opens the resume. Otherwise the right half steps forward and the left half steps
     * back: without a panel the page turns, and with one the tap acts like a swipe, which
     * onSwipeLeft and onSwipeRight then swap for right-to-left reading.
     */
    private void singleTapSuperZoom(MotionEvent e) throws InterruptedException {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenHeight = size.y;
        Double factor = 0.87;

        if (e.getY() > screenHeight * factor) {
            activity.openResume();
        } else {
            int width = size.x;
            if (e.getX() > width * 0.5) {
                if (actualPanel == null) {
                    activity.pageRight();
                } else {
                    Thread.sleep(10);
                    onSwipeLeft();
                }

            } else {
                if (actualPanel == null) {
                    activity.pageLeft();
                } else {
                    Thread.sleep(10);
                    onSwipeRight();
                }
            }
        }
    }

    /**
     * In panel mode, jumps to the panel for the direction. Otherwise it drops any zoom and hands
     * swipes back to the pager.
     */
    public void updatePanel(PanelDirection direction) {
        if (activity.isActivePanel()) {
            setActualPanel(getPanelByDirection(direction));
        } else {
            hidePanel();
        }
    }

    /**
     * A null panel becomes a whole-page panel, which getScale maps to the minimum scale. Its order
     * is remembered for START. Any failure while zooming shows the error layer for this page, and
     * pager touch is disabled afterwards in both cases.
     */
    private void setActualPanel(ComicPanel panel) {
        if (!loaded) {
            return;
        }
        if (panel == null) {
            panel = createFullPanel();
        }

        actualPanel = panel;
        lastPanelOrder = actualPanel.getOrder();
        float scale = getScale(actualPanel);

        try {
            comicImage.addPanel(page, actualPanel);
            comicImage.setScale(scale, getPanelX(panel), getPanelY(panel), true);
        } catch (Exception e) {
            onErrorLoad(comicId, pageId);
            e.printStackTrace();
        }

        disableTouch();
    }

    /**
     * Returns the panel's vertical centre in image space, (posY + height / 2) × aspect height; for
     * example posY 0.1, height 0.2 and aspect height 1000 give 100 + 100 = 200.
     */
    private float getPanelY(ComicPanel panel) {
        double height = comicImage.getAspectHeight(page);
        Double panelY = panel.getPosY() * height;
        Double panelHeight = panel.getHeight() * height;
        return panelY.floatValue() + panelHeight.floatValue() / 2;
    }

    /**
     * Horizontal counterpart of getPanelY, (posX + width / 2) × aspect width.
     */
    private float getPanelX(ComicPanel panel) {
        double width = comicImage.getAspectWidth(page);
        Double panelX = panel.getPosX() * width;
        Double panelWidth = panel.getWidth() * width;

        return panelX.floatValue() + panelWidth.floatValue() / 2;
    }

    /**
     * Takes the page-to-panel size ratio on each axis and keeps the smaller, so the whole panel
     * fits, then multiplies by the density factor and clamps to the view's limits. Example: page
     * 1000×1500 and panel 500×300 give 2.0 and 5.0, so 2.0 is kept; at density 3.0 the factor is
     * 1.0, and the result 2.0 lies within 1 to 5. A ratio of exactly 1.0, as for a whole-page
     * panel, goes straight to the minimum scale.
     */
    private float getScale(ComicPanel panel) {
        float scale;
        int width = page.getWidth();
        int height = page.getHeight();
        Double comicWidth = panel.getWidth();
        Double comicHeight = panel.getHeight();
        Double percentageWidth = (width * 1d) / comicWidth;
        Double percentageHeight = (height * 1d) / comicHeight;

        int densityDpi = (int) (getResources().getDisplayMetrics().density * 160f);

        float density = densityDpi / 480f;

        float panelScale;
        if (percentageWidth > percentageHeight) {
            panelScale = percentageHeight.floatValue();
        } else {
            panelScale = percentageWidth.floatValue();
        }

        scale = panelScale * density;
        if (panelScale == 1.0) {
            scale = comicImage.getMinimumScale();
        } else {
            if (scale < comicImage.getMinimumScale()) {
                scale = comicImage.getMinimumScale();
            }
            if (scale > comicImage.getMaximumScale()) {
                scale = comicImage.getMaximumScale();
            }
        }
        return scale;
    }

    /**
     * Builds a panel covering the whole page at order 0; because it matches the page size,
     * getScale gets a ratio of 1.0 for it.
     */
    private ComicPanel createFullPanel() {
        ComicPanel panel = new ComicPanel();
        panel.setPosX(0);
        panel.setPosY(0);
        panel.setOrder(0);
        panel.setWidth(page.getWidth());
        panel.setHeight(page.getHeight());
        return panel;
    }


    /**
     * Stops the pager from intercepting, so horizontal swipes reach the guide's listener and step
     * through panels instead of pages.
     */
    private void disableTouch() {
        activity.getReaderPager().setDisableTouch(true);
        guide.setOnTouchListener(touchListener);
    }

    /**
     * Active while a panel is zoomed. It always returns true, consuming every touch on the guide;
     * taps go to the tap zones and flings become panel steps.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        private GestureDetector gestureDetector
                = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }


            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                try {
                    singleTapSuperZoom(e);
                } catch (Exception ex) {
                    // errors from a tap are ignored
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // Only mostly-horizontal flings count. For example dx −150, dy 40 and
                    // velocityX −800 calls onSwipeLeft, while dx 80 is below the threshold and is
                    // ignored.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
        });

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    /**
     * In left-to-right reading a left swipe means LEFT, the next order; in right-to-left reading
     * it means RIGHT, the previous order.
     */
    private void onSwipeLeft() {
        if (actualPanel == null) {
            return;
        }
        changePanel(isRtl ? PanelDirection.RIGHT : PanelDirection.LEFT);
    }

    private void onSwipeRight() {
        if (actualPanel == null) {
            return;
        }
        changePanel(isRtl ? PanelDirection.LEFT : PanelDirection.RIGHT);
    }


    /**
     * LEFT looks for order + 1, RIGHT for order − 1, and START for 0. If no focus panel has that
     * order, the page turns instead: LEFT goes forward (pageRight, or pageLeft for right-to-left)
     * and RIGHT goes back. For example, at order 2 with panels 0 to 2, LEFT finds no order 3 and
     * turns the page.
     */
    private void changePanel(PanelDirection direction) {
        int order = 0;
        if (direction == PanelDirection.LEFT) {
            order = actualPanel.getOrder() + 1;
        } else if (direction == PanelDirection.RIGHT) {
            order = actualPanel.getOrder() - 1;
        }

        ComicPanel panelByOrder = getPanelByOrder(order);
        if (panelByOrder != null) {
            setActualPanel(panelByOrder);
        } else {
            if (direction == PanelDirection.LEFT) {
                if (isRtl) {
                    activity.pageLeft(true);
                } else {
                    activity.pageRight(true);
                }
            } else if (direction == PanelDirection.RIGHT) {
                if (isRtl) {
                    activity.pageRight(true);
                } else {
                    activity.pageLeft(true);
                }
            }
        }
    }


    /**
     * Linear search; returns the first panel in list order with the given order, so among
     * duplicates the earliest wins, and returns null when none match.
     */
    private ComicPanel getPanelByOrder(int order) {
        List<ComicPanel> focusPanels = page.getFocusPanels();
        for (ComicPanel p : focusPanels) {
            if (p.getOrder() == order) {
                return p;
            }
        }
        return null;
    }

    /**
     * START reopens the last shown panel. LEFT, or RIGHT in right-to-left mode, starts at order 0.
     * Any other case takes the first list entry, or null when getFocusPanels() is empty. A
     * null result makes setActualPanel fall back to the whole page.
     */
    private ComicPanel getPanelByDirection(PanelDirection direction) {
        ComicPanel panel;
        if (direction == PanelDirection.START) {
            panel = getPanelByOrder(lastPanelOrder);
        } else if (direction == PanelDirection.LEFT || (isRtl && direction == PanelDirection.RIGHT)) {
            panel = getPanelByOrder(0);
        } else {
            panel = page.getFocusPanels().isEmpty() ? null : page.getFocusPanels().get(0);
        }
        return panel;
    }

    /**
     * Reverses disableTouch: the pager takes swipes again and the guide listener is removed.
     */
    private void enableTouch() {
        activity.getReaderPager().setDisableTouch(false);
        guide.setOnTouchListener(null);
    }

    /**
     * Clearing actualPanel makes taps turn pages again; the zoom is reset and swipes go back to
     * the pager.
     */
    private void hidePanel() {
        actualPanel = null;
        comicImage.removePanel();
        comicImage.resetScale();
        enableTouch();
    }

    private void showContent() {

        // A page object that is no longer valid is fetched again by ids before any of its fields
        // are read.
        if (!page.isValid()) {
            page = activity.userController().getPage(comicId, pageId);
        }

        loadingText.setText(page.isDownloaded() ? R.string.loading : R.string.downloading);

        if (!PageUtils.isVideo(page)) {
            showImage();
            return;
        }

        loadVideo();
    }

    private void showImage() {
        videoButton.setVisibility(GONE);
        videoContainer.setVisibility(GONE);
        comicImage.setVisibility(VISIBLE);
        // Passes this view as the load listener, so the result arrives at onFinishLoad or
        // onErrorLoad.
        ImageUtils.loadFileWithReduce(activity, page.getLocalPath(), comicImage, this, comicId, pageId);
    }

    /**
     * Returns at once if the video is already playing. With seekStart set, playback restarts at
     * 100 ms. The screen is kept on until the video completes.
     */
    public void playVideo(boolean seekStart) {
        if (videoPlayer.isPlaying()) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (seekStart) {
            videoPlayer.seekTo(100);
        }
        videoPlayer.start();
        // On completion, shows the arrows for directions that have a page and shows the play
        // button. If there is no page to the right, the menus open. After 1000 ms both arrows
        // start pulsing without end, until stopVideo or detach clears them.
        videoPlayer.setOnCompletionListener(player -> {
            showHidePlay();
            videoButton.setVisibility(VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (!activity.hasRight()) {
                activity.showMenus();
            }

            pulseHandler.postDelayed(() -> {
                Animation pulseAnimation = AnimationUtils.loadAnimation(activity, R.anim.pulse);
                pulseAnimation.setRepeatCount(Animation.INFINITE);
                videoLeft.startAnimation(pulseAnimation);
                videoRight.startAnimation(pulseAnimation);
            }, 1000);

        });
        videoButton.setVisibility(GONE);
    }

    void pageRightVideo() {
        activity.pageRight();
    }

    void pageLeftVideo() {
        activity.pageLeft();
    }

    /**
     * Pauses the video, shows the play button again, cancels a pulse still waiting to start and
     * stops one already running.
     */
    public void stopVideo() {
        videoButton.setVisibility(VISIBLE);
        videoPlayer.pause();
        pulseHandler.removeCallbacksAndMessages(null);
        videoLeft.clearAnimation();
        videoRight.clearAnimation();
    }

    /**
     * Each arrow is visible only when the activity reports a page in that direction.
     */
    void showHidePlay() {
        videoRight.setVisibility(activity.hasRight() ? VISIBLE : GONE);
        videoLeft.setVisibility(activity.hasLeft() ? VISIBLE : GONE);
    }

    /**
     * Sets up the video with a hidden MediaController. A playback error falls back to showImage,
     * and the loading layer hides once the player is prepared.
     */
    private void loadVideo() {

        MediaController mc = new MediaController(activity);
        mc.setVisibility(GONE);
        mc.setAnchorView(videoPlayer);
        videoPlayer.setMediaController(mc);
        videoPlayer.setVideoPath(page.getLocalPath());
        videoPlayer.seekTo(100);
        videoPlayer.requestFocus();

        videoPlayer.setOnErrorListener((mp, what, extra) -> {
            showImage();
            return true;
        });

        videoPlayer.setOnPreparedListener(mp -> loadingLayer.setVisibility(GONE));
        comicImage.setVisibility(GONE);
        videoContainer.setVisibility(VISIBLE);
    }

    @Override
    public void updateDownload(int issueId, int pageId) {
        // Reacts only to the download of this exact page.
        if (this.comicId == issueId && this.pageId == pageId) {
            showContent();
        }
    }

    /**
     * Overall download progress is not used by this view.
     */
    @Override
    public void updateDownload(int issueId, int totalPages, int downloadedPages) {
    }

    /**
     * Sets loaded and opens the first panel through LEFT: order 0, or the whole page if there is
     * none. When checkIsAndroid6 holds and the manufacturer check matches, it only disables pager
     * touch and sets no panel.
     */
    @Override
    public void onFinishLoad(int issueId, int pageId) {
        loadingLayer.setVisibility(GONE);
        loaded = true;
        if (checkIsAndroid6() && Build.MANUFACTURER.equalsIgnoreCase("motorola")) {
            enableLowPagination();
        } else {
            updatePanel(PanelDirection.LEFT);
        }

    }

    @Override
    public void onErrorLoad(int issueId, int pageId) {
        // For the matching page, every other layer is hidden and only the error layer shows.
        if (this.comicId == issueId && this.pageId == pageId) {
            videoButton.setVisibility(GONE);
            videoContainer.setVisibility(GONE);
            comicImage.setVisibility(GONE);
            loadingLayer.setVisibility(GONE);
            errorLoad.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending pulse post so it cannot run after the view is detached.
        pulseHandler.removeCallbacksAndMessages(null);
    }

    void openEndMessageUrl() {
        String url = activity.getComic().getUrlWhenFinished();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(i);
    }

}
