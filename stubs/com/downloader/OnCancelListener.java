// Stand-in for PRDownloader (com.mindorks.android:prdownloader): not served by the registry (see README).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
