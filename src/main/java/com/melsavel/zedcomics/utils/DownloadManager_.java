/*
 * Keeps one shared DownloadManager for the process. It is built on first request against the
 * application context, and init_ wires prefs and realmHelper before it is returned.
 */
package com.melsavel.zedcomics.utils;

import android.content.Context;

import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.persistence.RealmHelper_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadManager_
        extends DownloadManager
{

    private Context context_;

    private DownloadManager_(Context context) {
        context_ = context;
    }

    public static DownloadManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier in effect is swapped for null while the instance is built and
            // initialised, then put back.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DownloadManager_((context.getApplicationContext()));
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static DownloadManager_ instance_;

    private void init_() {
        prefs = new Prefs_(context_);
        realmHelper = RealmHelper_.getInstance_(context_);
    }

}
