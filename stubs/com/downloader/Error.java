// Stand-in for PRDownloader (com.mindorks.android:prdownloader): not served by the registry (see README).
package com.downloader;

/**
 * Handed to OnDownloadListener.onError when the request fails or the server answers non-2xx.
 */
public class Error {

    Error() {
    }
}
