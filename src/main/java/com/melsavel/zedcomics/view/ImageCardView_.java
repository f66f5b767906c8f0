/*
 * Builds an ImageCardView with its views attached. init_ gets a CoverAdapter and registers this
 * instance for view-change callbacks under its own notifier. onFinishInflate inflates
 * image_card_item into the view once and fires the notifier, which calls onViewChanged to assign
 * every widget field. The build factories call onFinishInflate themselves, so all widgets are set
 * before bind runs adjustItems.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.adapter.CoverAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageCardView_ extends ImageCardView implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to a single run even when onFinishInflate is called both from XML and from
     * build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageCardView_(Context context) {
        super(context);
        init_();
    }

    public ImageCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ImageCardView build(Context context) {
        ImageCardView_ instance = new ImageCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Attaches the layout's children straight to this RelativeLayout, which is the view
            // that findViewById searches.
            inflate(getContext(), R.layout.image_card_item, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap sends the registration to this instance's notifier; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is assigned here, before inflation, so it is ready when adjustItems fills
        // the grid.
        this.adapter = CoverAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Used for views created in code, which get no onFinishInflate call from an inflater.
     */
    public static ImageCardView build(Context context, AttributeSet attrs) {
        ImageCardView_ instance = new ImageCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null until this runs, and adjustItems uses them without a null check.
        this.featuredImage = (CoverComicImage) hasViews.internalFindViewById(R.id.featured_image);
        this.title = (TextView) hasViews.internalFindViewById(R.id.title);
        this.subtitle = (TextView) hasViews.internalFindViewById(R.id.subtitle);
        this.text = (TextView) hasViews.internalFindViewById(R.id.text);
        this.featuredTitle = (TextView) hasViews.internalFindViewById(R.id.featured_title);
        this.featuredSubtitle = (TextView) hasViews.internalFindViewById(R.id.featured_subtitle);
        this.gridCover = (GridLayout) hasViews.internalFindViewById(R.id.grid_cover);
        this.cardBackground = (ImageView) hasViews.internalFindViewById(R.id.card_background);
    }

}
