/*
 * Plain view that bind turns into a black rectangle at a given size and offset inside a
 * RelativeLayout.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class GuidedView extends View {

    public GuidedView(Context context) {
        super(context);
    }

    public GuidedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values are in pixels, as LayoutParams and setMargins take them; bind(100, 50, 20, 30) gives
     * a 100 by 50 box, 20 from the left and 30 from the top.
     */
    public GuidedView bind(int width, int height, int left, int top) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, 0 , 0);
        setLayoutParams(layoutParams);
        setBackgroundColor(getResources().getColor(android.R.color.black));
        return this;
    }
}
