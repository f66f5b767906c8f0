/*
 * ViewPager that can be told to stop taking swipes while a page is zoomed on a panel.
 * ReaderItemView sets the flag through setDisableTouch; while it is set, onInterceptTouchEvent
 * returns false so child views keep the gesture. When DeviceUtils.isMotorolaAndroid6() is true,
 * the pager ignores touch completely and its scroller is replaced at construction by one whose
 * page animations always last 350 ms.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.melsavel.zedcomics.utils.DeviceUtils;

import java.lang.reflect.Field;

public class ReaderViewPager extends ViewPager {

    private boolean disableTouch;

    public ReaderViewPager(Context context) {
        super(context);
        if (DeviceUtils.isMotorolaAndroid6()) {
            setMyScroller();
        }
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DeviceUtils.isMotorolaAndroid6()) {
            setMyScroller();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (DeviceUtils.isMotorolaAndroid6()) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (DeviceUtils.isMotorolaAndroid6()) {
            return false;
        }

        if (!this.disableTouch) {
            try {
                // An IllegalArgumentException thrown by the superclass is swallowed and treated as
                // not intercepting.
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }

        } else {
            return false;
        }
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    public class MyScroller extends Scroller {

        public MyScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

    /**
     * Uses reflection to set ViewPager's private mScroller field; if the field cannot be found or
     * set, the error is printed and the default scroller stays.
     */
    private void setMyScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new MyScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
