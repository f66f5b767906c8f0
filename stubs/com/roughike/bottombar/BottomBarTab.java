// Stand-in for BottomBar (com.roughike:bottom-bar): not served by the registry (see README).
package com.roughike.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab: a vertical LinearLayout whose child 0 is the icon and child 1 the title. Its view id is
 * the tab id from the tab XML.
 */
public class BottomBarTab extends LinearLayout {

    private final TextView titleView;

    BottomBarTab(Context context, int id, int icon, String title) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(context);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getTitle() {
        return titleView.getText().toString();
    }
}
