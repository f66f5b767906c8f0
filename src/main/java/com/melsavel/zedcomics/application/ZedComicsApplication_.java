package com.melsavel.zedcomics.application;

import com.melsavel.zedcomics.persistence.Prefs_;

/**
 * Keeps the running application for the generated classes, which read it through getInstance.
 */
public final class ZedComicsApplication_
        extends ZedComicsApplication
{

    private static ZedComicsApplication INSTANCE_;

    public static ZedComicsApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        prefs = new Prefs_(this);
    }

}
