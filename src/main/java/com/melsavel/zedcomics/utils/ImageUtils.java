/*
 * Static helpers that load images into views for a MainActivity: Glide for URLs and drawable
 * resources, Compressor for files on disk. Most methods return at once when the activity is
 * already destroyed, so no request starts for a finished screen. The ImageView URL loaders fall
 * back to a placeholder drawable when the address is null or empty. Card views get the finished
 * drawable through beforeLoadImage instead of having it set directly. The file loaders decode on
 * the calling thread and log or report failures instead of throwing.
 */
package com.melsavel.zedcomics.utils;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.LoadComicListener;
import com.melsavel.zedcomics.view.ImageCardView;
import com.melsavel.zedcomics.view.PanelView;

import id.zelory.compressor.Compressor;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageUtils {

    /**
     * Corner radius used by both ImageCardView loaders; the margin of 0 rounds the corners at the
     * image edge.
     */
    private static final int RADIUS_CARD = 40;

    /**
     * Loads the large picture variant from the public Graph API picture URL built from the given
     * Facebook id.
     */
    public static void loadFbImageProfile(final MainActivity activity, String fbId, final ImageView imageView) {

        if (activity.isDestroyed()) return;

        Glide.with(activity).load("http://graph.facebook.com/" + fbId + "/picture?type=large")
             .into(imageView);
    }


    /**
     * Scales the file to fit within 200 by 200 at quality 50 before showing it. Failures such as
     * an unreadable file are only logged, and the view keeps its current image.
     */
    public static void loadFileThumbnail(final MainActivity activity, String filePath, final ImageView imageView) {

        if (activity.isDestroyed()) return;

        try {
            int MAX_WIDTH = 200;
            int MAX_HEIGHT = 200;
            File imageFile = new File(filePath);
            Bitmap bitmap = new Compressor(activity)
                    .setMaxHeight(MAX_HEIGHT)
                    .setMaxWidth(MAX_WIDTH)
                    .setQuality(50)
                    .compressToBitmap(imageFile);

            imageView.setImageBitmap(bitmap);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void loadImage(final MainActivity activity, String url, final ImageView imageView, int radius) {
        ImageUtils.loadImage(activity, url, imageView, radius, null);
    }

    /**
     * A radius of 0 or less skips rounding, and a non-null listener sees Glide's load result.
     * RESULT disk caching stores the transformed image rather than the source.
     */
    public static void loadImage(final MainActivity activity, String url, final ImageView imageView, int radius, RequestListener listener) {

        if (activity.isDestroyed()) return;

        if (url != null && !url.isEmpty()) {
            DrawableTypeRequest<String> request = Glide.with(activity).load(url);

            if (radius > 0) {
                request.bitmapTransform(new RoundedCornersTransformation(activity, radius, 0));
            }
            request.skipMemoryCache(false);
            if (listener != null) {
                request.listener(listener);
            }
            request.diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);

        } else {
            // With no URL, the placeholder drawable arrives through a SimpleTarget, which puts it
            // into the view in onResourceReady.
            Glide.with(activity).load(R.drawable.placeholder)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);

                        }
                    });

        }
    }

    /**
     * Plain load with no rounding and no listener.
     */
    public static void loadImage(final MainActivity activity, String url, final ImageView imageView) {
        ImageUtils.loadImage(activity, url, imageView, 0);
    }

    /**
     * The view is set to CENTER_CROP to match the crop Glide applies.
     */
    public static void loadImage(final MainActivity activity, int resId, final ImageView imageView) {
        if (activity.isDestroyed()) return;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(activity)
                .load(resId)
                .centerCrop()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                    }
                });

    }

    /**
     * A null or empty URL loads nothing, so the card keeps what it already showed.
     */
    public static void loadImage(final MainActivity activity, String url, final ImageCardView imageView) {

        if (activity.isDestroyed()) return;

        if (url != null && !url.isEmpty()) {

            Glide.with(activity)
                    .load(url)
                    .bitmapTransform(new RoundedCornersTransformation(activity, RADIUS_CARD, 0))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.beforeLoadImage(resource);
                        }
                    });
        }
    }

    /**
     * Rounds a drawable resource for a card and caches the rounded result on disk.
     */
    public static void loadImage(final MainActivity activity, int resId, final ImageCardView imageView) {


        Glide.with(activity)
                .load(resId)
                .bitmapTransform(new RoundedCornersTransformation(activity, RADIUS_CARD, 0))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.beforeLoadImage(resource);
                    }
                });
    }

    /**
     * Compresses the full page at quality 50 with no size limit, on the calling thread. It then
     * reports comicId and pageId to the listener; any failure reports onErrorLoad with the same values.
     */
    public static void loadFileWithReduce(final MainActivity activity, String filePath, final PanelView imageView, LoadComicListener listener, int comicId, int pageId) {

        if (activity.isDestroyed()) return;

        try {
            int QUALITY = 50;
            File imageFile = new File(filePath);
            Bitmap bitmap = new Compressor(activity)
                    .setQuality(QUALITY)
                    .compressToBitmap(imageFile);

            imageView.setImageBitmap(bitmap);


            // onFinishLoad runs only after the bitmap is set. An exception thrown by the listener
            // itself also ends in onErrorLoad.
            listener.onFinishLoad(comicId, pageId);
        } catch (Exception ex) {
            listener.onErrorLoad(comicId, pageId);
            ex.printStackTrace();
        }

    }

    /**
     * Converts density-independent pixels and rounds to the nearest pixel. At density 2.0, 16 dp
     * gives 32 px; at density 1.5, 3 dp gives 4.5, which rounds to 5.
     */
    public static int convertDpToPx(int dp, DisplayMetrics displayMetrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }
}
