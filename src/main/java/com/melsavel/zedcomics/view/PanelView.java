/*
 * Shows a comic page bitmap with pan and zoom, and can darken everything outside one panel so the
 * panel stands out. Calling setImageBitmap with paintPanels true stores the original page.
 * addPanel draws a darkened copy from that original and shows the copy without replacing the
 * stored page, and removePanel shows the original again. The aspect getters turn page coordinates
 * into bitmap pixels using the stored original, so a page must be set before addPanel. Detaching
 * from the window recycles both the view and the stored original.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ComicPanel;

public class PanelView extends SubsamplingScaleImageView {

    /**
     * Undarkened page last set with paintPanels true; it is the source for every panel overlay and
     * what removePanel restores.
     */
    private Bitmap comicImage;
    private Paint mTransparentPaint;
    private Paint mSemiBlackPaint;

    public PanelView(Context context) { // <- This one is for programmatic instantiation
        super(context);
        initPaints();
    }

    public PanelView(Context context, AttributeSet attrs) { // This is the one that will be called once inflated.
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        mTransparentPaint = new Paint();
        mTransparentPaint.setColor(Color.TRANSPARENT);
        mTransparentPaint.setStrokeWidth(10);

        mSemiBlackPaint = new Paint();
        mSemiBlackPaint.setColor(Color.TRANSPARENT);
        mSemiBlackPaint.setStrokeWidth(10);
    }

    /**
     * Does nothing until a page has been stored, and nothing after detachment has cleared it.
     */
    public void removePanel() {
        if (this.comicImage != null) {
            this.setImageBitmap(comicImage);
        }
    }

    public void setImageBitmap(Bitmap comicImage) {
        this.setImageBitmap(comicImage, true);
    }

    /**
     * A null bitmap is ignored and the current image stays on screen. Overlay copies pass false so
     * that comicImage keeps pointing at the original, which stops the next addPanel from darkening
     * an already darkened copy.
     */
    public void setImageBitmap(Bitmap comicImage, boolean paintPanels) {
        if (comicImage == null) {
            return;
        }
        super.recycle();
        super.setImage(ImageSource.cachedBitmap(comicImage));
        if (paintPanels) {
            this.comicImage = comicImage;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view lets go of the page it shows before that page is recycled below.
        super.recycle();
        // Once the field is cleared, the aspect getters fall back to 1.0 and removePanel does
        // nothing until a new page is set.
        if (comicImage != null) {
            comicImage.recycle();
            this.comicImage = null;
        }
    }

    /**
     * Example: a 2000×3000 bitmap for a 1000×1500 page gives an aspect of 2.0 both ways, so a
     * panel at x 100 with width 300 spans pixels 200 to 800. comicImage must already be set, since
     * the copy is sized from it.
     */
    public void addPanel(ComicPage comicPage, ComicPanel comicPanel) {
        Double top = comicPanel.getPosY() * getAspectHeight(comicPage);
        Double left = comicPanel.getPosX() * getAspectWidth(comicPage);
        Double right = left + (comicPanel.getWidth() * getAspectWidth(comicPage));
        Double bottom = top + (comicPanel.getHeight() * getAspectHeight(comicPage));

        Bitmap mutableBitmap = Bitmap.createBitmap(comicImage.getWidth(), comicImage.getHeight(), comicImage.getConfig());
        Canvas canvas = new Canvas(mutableBitmap);
        Path clipPath = new Path();

        canvas.drawBitmap(comicImage, new Matrix(), null);
        clipPath.addRect(left.floatValue(), top.floatValue(), right.floatValue(), bottom.floatValue(), Path.Direction.CW);
        // The inverse fill makes the path cover everything outside the panel rectangle. The clip
        // below therefore limits drawColor to the surroundings and leaves the panel at full
        // brightness.
        clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawRect(left.floatValue(), top.floatValue(), right.floatValue(), bottom.floatValue(), mTransparentPaint);
        canvas.drawPath(clipPath, mSemiBlackPaint);
        canvas.clipPath(clipPath);
        canvas.drawColor(Color.parseColor("#CC000000"));

        this.setImageBitmap(mutableBitmap, false);
    }

    public double getAspectHeight(ComicPage comicPage) {
        if (this.comicImage == null) {
            return 1.0;
        }
        return this.comicImage.getHeight() * 1.0 / comicPage.getHeight();
    }

    public double getAspectWidth(ComicPage comicPage) {
        if (this.comicImage == null) {
            return 1.0;
        }
        return this.comicImage.getWidth() * 1.0 / comicPage.getWidth();
    }

    public float getMinimumScale() {
        return super.getMinScale();
    }

    public void setMinimumScale(float minimumScale) {
        super.setMinScale(minimumScale);
    }

    public float getMaximumScale() {
        return super.getMaxScale();
    }

    public void setMaximumScale(float maximumScale) {
        super.setMaxScale(maximumScale);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        super.setScaleAndCenter(scale, new PointF(focalX, focalY));
    }

    public void resetScale() {
        super.resetScaleAndCenter();
    }

    /**
     * The listener goes to setOnTouchListener, so it receives every touch event, not only double
     * taps.
     */
    public void setOnDoubleTapListener(View.OnTouchListener onDoubleTapListener) {
        super.setOnTouchListener(onDoubleTapListener);
    }

}
