/*
 * Displays one comic cover tile with its image, lock and video badges, title, subtitle, progress
 * bar and an edit-mode checkbox. bind copies a ComicCover into these views. showEdition and
 * hideEdition switch selection mode, in which checkbox changes add or remove the cover from a
 * SearchAdapter's delete list. updateProgress and hideProgress drive the bar from the user
 * controller. The view fields are assigned by CoverComicImage_ after inflation, and the context
 * must be a MainActivity.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.ComicDetailActivity_;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.adapter.SearchAdapter;
import com.melsavel.zedcomics.interfaces.ComicCover;
import com.melsavel.zedcomics.utils.ImageUtils;

public class CoverComicImage extends RelativeLayout {

    protected ImageView coverImage;

    protected ImageView coverLock;

    protected ImageView isVideo;

    protected ViewGroup descriptionContainer;

    protected ViewGroup editContainer;

    protected TextView titleComic;

    protected TextView subtitleComic;

    protected TextView comicSize;

    protected AppCompatCheckBox check;

    protected ProgressBar progress;

    private ComicCover cover;

    private MainActivity activity;

    private boolean hideProgress;

    private boolean isReading;

    private SearchAdapter adapter;


    public CoverComicImage(Context context) {
        super(context);
        this.activity = (MainActivity) context;
    }


    public CoverComicImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (MainActivity) context;
    }

    public CoverComicImage bind(ComicCover cover) {
        return bind(cover, false, R.color.comic_text);
    }

    public CoverComicImage bind(ComicCover cover, int textColorRes) {
        return bind(cover, false, textColorRes);
    }

    public CoverComicImage bind(ComicCover cover, boolean disableClick) {
        return bind(cover, disableClick, R.color.comic_text);
    }

    public CoverComicImage bind(ComicCover cover, boolean disableClick, int textColorRes) {
        this.cover = cover;
        // The lock shows only when the user controller denies reading and isReading is false, so
        // setReading must be called before bind to have an effect.
        coverLock.setVisibility(activity.userController().canRead(cover) || isReading ? GONE : VISIBLE);

        // With disableClick true nothing is installed here, so any listener the view already had
        // stays in place.
        if(!disableClick)
            setOnClickListener( it -> {
                // The lambda reads this.cover at tap time, so it uses the latest bound cover.
                // Outside edit mode a tap opens the comic's detail screen; in edit mode a tap
                // toggles the checkbox.
                if(editContainer.getVisibility() == GONE)
                    ComicDetailActivity_.intent(activity).comicId(this.cover.getComicId()).start();
                else
                    check.setChecked(!check.isChecked());
            });


        // When title and subtitle are both null, the text views and descriptionContainer keep
        // whatever visibility they had before.
        if(this.cover.getTitle() != null || this.cover.getSubtitle(activity) != null) {
            int textColor = getResources().getColor(textColorRes);
            if(this.cover.getTitle() != null && !this.cover.getTitle().isEmpty()) {
                titleComic.setText(this.cover.getTitle());
                titleComic.setVisibility(VISIBLE);
                titleComic.setTextColor(textColor);
            } else {
                titleComic.setVisibility(GONE);
            }

            String subTitle = this.cover.getSubtitle(activity);
            if (subTitle != null && !subTitle.isEmpty()) {
                subtitleComic.setText(subTitle);
                subtitleComic.setVisibility(VISIBLE);
                subtitleComic.setTextColor(textColor);
            } else {
                subtitleComic.setVisibility(GONE);
            }

            descriptionContainer.setVisibility(VISIBLE);
        }

        // Cover strings containing the app package name go to loadFileThumbnail. Other strings use
        // loadImage and refresh the progress bar. A null cover clears the image with resource 0.
        if(this.cover.getCover() == null)
            coverImage.setImageResource(0);
        else if(this.cover.getCover().contains("com.melsavel.zedcomics")) {
            ImageUtils.loadFileThumbnail(activity, this.cover.getCover(), coverImage);
        } else {
            ImageUtils.loadImage(activity, this.cover.getCover(), coverImage);
            updateProgress();
        }

        // Rebinding replaces the previous listener; until showEdition supplies an adapter,
        // checking the box changes nothing else.
        check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(adapter != null) {
                if (isChecked) adapter.addDelete(this.cover);
                else adapter.removeDelete(this.cover);
            }
        });

        if(this.cover.isVideo())
            isVideo.setVisibility(VISIBLE);
        else
            isVideo.setVisibility(GONE);

        return this;
    }

    public void hideProgress(){
        this.hideProgress = true;
        updateProgress();
    }

    public void showEdition(SearchAdapter adapter){
        editContainer.setVisibility(VISIBLE);
        comicSize.setText(activity.userController().getComicSize(cover));
        this.adapter = adapter;
    }

    /**
     * If the box was checked, setChecked(false) fires the change listener, which removes the cover
     * from the adapter's delete list.
     */
    public void hideEdition(){
        editContainer.setVisibility(GONE);
        check.setChecked(false);
    }

    public void updateProgress(){
        // For example, progress 0 hides the bar and 40 shows it at 40. Once hideProgress has been
        // called the bar stays hidden, since nothing clears the flag.
        if(cover == null || hideProgress)
            progress.setVisibility(GONE);
        else {
            int currentProgress =  activity.userController().getProgress(this.cover.getComicId());
            progress.setProgress(currentProgress);
            progress.setVisibility(currentProgress > 0 ? VISIBLE : GONE);
        }
    }

    public void setReading(boolean isReading) {
        this.isReading = isReading;
    }
}
