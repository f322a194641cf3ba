/*
 * Runs each download on its own new thread: the file name comes from the URL's last path segment,
 * the body is streamed into dir in 8 KB chunks, and the file or any exception is posted to the
 * main thread through deliver. The single callback field is read only when the result arrives, so
 * it should be set before download starts, and several downloads at once all report to the same
 * callback.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file (an APK) into a folder on a worker thread and reports to the one callback set,
 * on the main thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public interface Callback {
        void onComplete(File file);

        void onError(Throwable e);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void download(final String url, Context context, final File dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, a URL ending in /game.apk gives game.apk, while one ending in a
                    // slash or with no path gives download.apk; an existing file with that name is
                    // overwritten.
                    String name = Uri.parse(url).getLastPathSegment();
                    if (name == null || name.isEmpty()) {
                        name = "download.apk";
                    }
                    // The result of mkdirs is not checked; if the folder cannot be made, opening
                    // the output stream throws and the error reaches onError.
                    dir.mkdirs();
                    File file = new File(dir, name);
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    // A status outside 2xx closes the response and reports an IOException carrying
                    // the code, for example "HTTP 404".
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    }
                    deliver(file, null);
                } catch (final Exception e) {
                    deliver(null, e);
                }
            }
        }).start();
    }

    private void deliver(final File file, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is checked on the main thread at delivery, so if the callback was cleared
                // in the meantime the result is dropped silently.
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onComplete(file);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
