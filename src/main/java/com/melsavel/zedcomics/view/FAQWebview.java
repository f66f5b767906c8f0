/*
 * A WebView that asks its parents not to intercept touches on every event it gets, so scrolling
 * containers around it can't take over gestures inside the page.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class FAQWebview extends WebView {

    public FAQWebview(Context context) {
        super(context);
    }

    public FAQWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FAQWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keep parent views from intercepting the touch event
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
