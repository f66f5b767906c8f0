/*
 * A linear layout manager whose programmatic smooth scrolls run much faster than the stock
 * scroller. smoothScrollToPosition builds a LinearSmoothScroller that asks this manager for the
 * scroll direction and uses a small fixed time per inch converted to per-pixel time via screen
 * density, then hands it to startSmoothScroll.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 6F;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A fresh scroller is built on each call, since a SmoothScroller is started once per
        // target.
        RecyclerView.SmoothScroller smoothScroller = new
                LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int target) {
                        // Delegates to the layout manager so the direction vector follows its
                        // orientation and reverseLayout setting.
                        return SpeedyLinearLayoutManager.this
                                .computeScrollVectorForPosition(target);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this is 6 / 480 = 0.0125 ms, so 1000
                        // px takes about 12.5 ms; a smaller result means a faster scroll.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
