package com.melsavel.zedcomics.application;

import android.app.Application;

import com.downloader.PRDownloader;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.ZedMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Process-wide setup: the Realm default configuration, the downloader, and the child-mode flag.
 * ZedComicsApplication_ is the class the manifest names.
 */
public class ZedComicsApplication extends Application {

    protected Prefs_ prefs;

    private boolean child;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        // Version 12 is the last step of ZedMigration.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(12)
                .migration(new ZedMigration())
                .build();
        Realm.setDefaultConfiguration(configuration);
        PRDownloader.initialize(getApplicationContext());
        // Child mode is on while a PIN is stored, so it survives a restart.
        setChild(!prefs.childishProfilePassword().get().isEmpty());
    }

    public boolean isChild() {
        return child;
    }

    public void setChild(boolean child) {
        this.child = child;
    }
}
