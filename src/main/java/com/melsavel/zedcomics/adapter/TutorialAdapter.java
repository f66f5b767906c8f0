/*
 * Supplies a ViewPager with one tutorial page inflated from tutorial_item, using the activity set
 * by its subclass; the pager compares the returned view itself against its pages.
 */
package com.melsavel.zedcomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.SplashActivity;

public class TutorialAdapter extends PagerAdapter {
    protected SplashActivity activity;

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflating against the container with attachToRoot false gives correct layout params
        // without attaching, and the next line then adds the view once.
        final ViewGroup item = (ViewGroup) LayoutInflater.from(this.activity)
                .inflate(R.layout.tutorial_item, container, false);

        container.addView(item);

        return item;
    }
}
