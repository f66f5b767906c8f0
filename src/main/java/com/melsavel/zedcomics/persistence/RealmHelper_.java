/*
 * Provides a single, lazily created RealmHelper per process, built on the application context so
 * it holds no Activity. It runs afterInject at creation, so the Realm is open before first use.
 * The view notifier is cleared while the instance is built and restored afterwards.
 */
package com.melsavel.zedcomics.persistence;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealmHelper_
		extends RealmHelper {
	private static RealmHelper_ instance_;
	private Context context_;

	private RealmHelper_(Context context) {
		context_ = context;
	}

	public static RealmHelper_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new RealmHelper_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		afterInject();
	}

}
