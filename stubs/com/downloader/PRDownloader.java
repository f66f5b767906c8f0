// Stand-in for PRDownloader (com.mindorks.android:prdownloader): not served by the registry (see README).
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Entry point: initialize once, then build and start one request per file. The transfer itself is
 * done by OkHttp on its own (daemon) threads; callbacks come back on the main thread.
 */
public final class PRDownloader {

    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final AtomicInteger lastId = new AtomicInteger();

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        Dispatcher dispatcher = new Dispatcher(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "PRDownloader");
            thread.setDaemon(true);
            return thread;
        }));
        client = new OkHttpClient.Builder().dispatcher(dispatcher).build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    static OkHttpClient client() {
        if (client == null) {
            throw new IllegalStateException("PRDownloader.initialize(Context) was not called");
        }
        return client;
    }

    static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    static int nextId() {
        return lastId.incrementAndGet();
    }
}
