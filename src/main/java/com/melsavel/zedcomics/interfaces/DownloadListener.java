package com.melsavel.zedcomics.interfaces;

/**
 * Progress callback with two overloads; the two-argument form carries no list position.
 */
public interface DownloadListener {

    public void updateDownload(int position, int currentValue, int maxValue);
    public void updateDownload(int currentValue, int maxValue);

}
