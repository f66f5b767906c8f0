/*
 * Gesture hooks: a long press, and a fling given both MotionEvents and x/y velocities, returning a
 * boolean.
 */
package com.melsavel.zedcomics.interfaces;

import android.view.MotionEvent;

public interface IBitmapViewController{
    void onLongPress();
    boolean onFling(MotionEvent e1, MotionEvent e2, float xVelocity, float yVelocity);
}
