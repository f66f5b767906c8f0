/*
 * Shows the splash layout for two seconds, then hands the launch intent to redirectUser; any
 * redirect still pending is dropped in onDestroy.
 */
package com.melsavel.zedcomics.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsavel.zedcomics.activity.base.MainActivity;

public class SplashActivity extends MainActivity {

    protected RelativeLayout background;

    protected ImageView logo;

    /**
     * Created while the activity is built, so the delayed redirect runs on that same thread.
     */
    private Handler handler = new Handler();

    void afterViews() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectUser(getIntent());
            }
        }, 2000);
    }

    @Override
    protected String getScreenName() {
        return "Splash";
    }

    /**
     * Drops the pending redirect when the splash closes (back, or a rotation that starts it anew).
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
