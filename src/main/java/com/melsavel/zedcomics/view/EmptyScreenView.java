/*
 * Shows a placeholder screen with a background, an icon, a message and an action label, all chosen
 * by an EmptyType. Each EmptyType carries four resource ids, and bind applies them and attaches a
 * click handler to the action label. The four view fields are assigned by EmptyScreenView_ after
 * its layout is inflated, which has to happen before bind.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavel.zedcomics.R;

public class EmptyScreenView extends RelativeLayout {

    protected ImageView emptyIcon;

    protected ImageView emptyBg;

    protected TextView emptyText;

    protected TextView emptyAction;

    /**
     * Constructor order is message text, action text, icon, background. TITLE and NOTIFICATION
     * share bg_empty, while the other three share empty_cover.
     */
    public enum EmptyType {
        TITLE(R.string.empty_screen_title_text, R.string.empty_screen_title_action, R.mipmap.empty_explore, R.mipmap.bg_empty),
        NOTIFICATION(R.string.empty_screen_notification_text, R.string.empty_screen_notification_action, R.mipmap.empty_notificacao, R.mipmap.bg_empty),
        SEARCH(R.string.empty_screen_search_text, R.string.empty_screen_search_action, R.mipmap.empty_busca, R.mipmap.empty_cover),
        FAVORITE(R.string.empty_screen_favorite_text, R.string.empty_screen_favorite_action, R.mipmap.empty_favorito, R.mipmap.empty_cover),
        DOWNLOAD(R.string.empty_screen_download_text, R.string.empty_screen_download_action, R.mipmap.empty_baixado, R.mipmap.empty_cover);

        private int text;
        private int action;
        private int resIdIcon;
        private int backgroundResId;

        EmptyType(int text, int action, int resIdIcon, int backgroundResId) {
            this.text = text;
            this.action = action;
            this.resIdIcon = resIdIcon;
            this.backgroundResId = backgroundResId;
        }
    }


    public EmptyScreenView(Context context) {
        super(context);
    }


    public EmptyScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public EmptyScreenView bind(EmptyType type) {
        // A listener that does nothing replaces any earlier one on the action label, so a tap has
        // no effect.
        return bind(type, new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public EmptyScreenView bind(EmptyType type, OnClickListener listener) {
        emptyBg.setImageResource(type.backgroundResId);
        emptyIcon.setImageResource(type.resIdIcon);
        emptyText.setText(type.text);
        emptyAction.setText(type.action);
        emptyAction.setOnClickListener(listener);
        return this;
    }
}
