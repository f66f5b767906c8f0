/*
 * Lists notifications with a thumbnail, title, message and a bullet shown only while the
 * notification is unseen. Tapping one opens either card details or comic details, chosen by its
 * target type and numeric target id. The activity field comes from NotificationAdapter_ and is
 * used for inflation, image loading and starting screens.
 */
package com.melsavel.zedcomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.CardDetailsActivity_;
import com.melsavel.zedcomics.activity.ComicDetailActivity_;
import com.melsavel.zedcomics.activity.HomeActivity;
import com.melsavel.zedcomics.model.Notification;
import com.melsavel.zedcomics.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    protected HomeActivity activity;

    /**
     * setNotifications replaces this list without notifying, so the owner must refresh the view
     * itself.
     */
    private List<Notification> notifications = new ArrayList<>();

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Notification getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Notification item = getItem(position);

        // convertView is ignored, so every call inflates a fresh row and no state from an earlier
        // row can leak into it.
        View view = LayoutInflater.from(activity).inflate(R.layout.notification_item, null);
        View status = view.findViewById(R.id.bullet);
        ImageView image = view.findViewById(R.id.image);
        TextView title = view.findViewById(R.id.title);
        TextView desc = view.findViewById(R.id.text);

        desc.setText(item.getMessage());
        ImageUtils.loadImage(activity, item.getThumbnail(), image);

        title.setText(item.getTitle());
        // INVISIBLE rather than GONE keeps the bullet's space in the layout, so seen and unseen
        // rows line up.
        status.setVisibility(!item.isSeen() ? View.VISIBLE : View.INVISIBLE);

        view.setOnClickListener(v -> {
            String type = item.getTarget();
            // The target id must parse as an int. A null or empty id counts as 0, that is no
            // target; a non-numeric id throws here.
            int cardId = item.getTargetId() == null || item.getTargetId().isEmpty() ? 0 : Integer.parseInt(item.getTargetId());

            // The type is matched without regard to case: "Playlist" with id "42" opens card
            // details with issueId 42, and "ISSUE" with the same id opens comic 42. Any other
            // type, an empty type or an id of 0 does nothing.
            if (type != null && !type.isEmpty() && cardId != 0) {
                if (type.equalsIgnoreCase("playlist")) {
                    CardDetailsActivity_.intent(activity).issueId(cardId).start();
                } else if (type.equalsIgnoreCase("issue")) {
                    ComicDetailActivity_.intent(activity).comicId(cardId).start();
                }
            }
        });

        return view;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }
}
