// Stand-in for PRDownloader (com.mindorks.android:prdownloader): not served by the registry (see README).
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One file to fetch: GET url, written to dirPath/fileName (folders are created).
 */
public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnCancelListener onCancelListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * The listener is kept, but nothing in this stub ever calls it. PRDownloader calls it when a
     * download is cancelled.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * Starts the transfer in the background and returns its id. Exactly one of the listener's
     * callbacks is then posted to the main thread.
     */
    public int start(final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        PRDownloader.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This stub's Error carries no detail. PRDownloader's Error tells a server error
                // from a connection error.
                PRDownloader.postToMain(() -> listener.onError(new Error()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dirPath, fileName);
                try (Response body = response) {
                    if (!body.isSuccessful()) {
                        PRDownloader.postToMain(() -> listener.onError(new Error()));
                        return;
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                            out.write(buffer, 0, read);
                        }
                    }
                    PRDownloader.postToMain(listener::onDownloadComplete);
                } catch (IOException e) {
                    file.delete();
                    PRDownloader.postToMain(() -> listener.onError(new Error()));
                }
            }
        });
        return PRDownloader.nextId();
    }

    public static class Builder {

        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
