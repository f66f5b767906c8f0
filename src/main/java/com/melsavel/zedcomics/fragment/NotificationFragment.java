/*
 * Lists the user's notifications. afterViews attaches the adapter and requests them from the user
 * controller. The reply arrives in success, which fills the adapter and shows the empty screen
 * only for zero items, or in error, which passes it to the activity.
 */
package com.melsavel.zedcomics.fragment;

import android.view.View;
import android.widget.ListView;

import com.melsavel.zedcomics.adapter.NotificationAdapter;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Notification;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.view.EmptyScreenView;

import java.util.List;

public class NotificationFragment extends BaseHomeFragment implements ResponseCall<List<Notification>> {

	protected NotificationAdapter adapter;
	protected ListView notifications;
	protected EmptyScreenView empty;

	@SuppressWarnings("CodeBlock2Expr")
	void afterViews() {
		empty.bind(EmptyScreenView.EmptyType.NOTIFICATION, view -> {
			activity.onBackPressed();
		});

		notifications.setAdapter(adapter);
		activity.userController().getNotifications(this);
	}

	protected void updateLayout() {
		// Skipped when the view was destroyed before the reply arrived, since empty is then null.
		if (empty != null) {
			empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void success(List<Notification> notifications) {
		adapter.setNotifications(notifications);
		adapter.notifyDataSetChanged();
		updateLayout();
	}

	@Override
	public void error(RestError restError) {
		activity.showError(restError);
	}


}
