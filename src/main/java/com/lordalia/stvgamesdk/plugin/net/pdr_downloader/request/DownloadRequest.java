/*
 * Downloads a URL into one file with HttpURLConnection and reports through optional listeners.
 * start runs the transfer on a new thread and posts each callback to the main looper, while
 * executeSync runs it on the caller's thread and calls the listeners inline. Both go through
 * download, which records RUNNING in PRDownloader before connecting and COMPLETED or FAILED when
 * it ends. The listeners are read while the transfer runs, so they should be set before either
 * call.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnStartOrResumeListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloaderConfig;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Response;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of a URL into dirPath/fileName: {@link #start} on a thread of its own with the
 * callbacks on the main thread, or {@link #executeSync} with the callbacks on the calling thread.
 */
public class DownloadRequest {
    private final String url;
    private final File file;
    private final int downloadId;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    private DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        // String.hashCode is fixed by the language spec, so the same url, folder and file name
        // give the same id in a later run, which lets the id find the records PRDownloader stored.
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int start(final OnDownloadListener listener) {
        // Built on the calling thread but bound to the main looper, so posts from the worker run
        // on the main thread whichever thread called start.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = download(main);
                // Posted after every progress post of this download, so on the main queue the
                // listener hears the outcome only after the last progress update.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(response.getError());
                        }
                    }
                });
            }
        }, "PRDownloader").start();
        // Returns at once with the id; the download is still under way and its outcome arrives
        // later through the listener.
        return downloadId;
    }

    public Response executeSync() {
        return download(null);
    }

    /**
     * A status code of 400 or above sets the server flag and an IOException the connection flag;
     * either case falls through to the FAILED record below, while success returns a Response with
     * a null error.
     */
    private Response download(Handler handler) {
        PRDownloaderConfig config = PRDownloader.getConfig();
        // RUNNING is written before connecting, so a lookup during the transfer sees RUNNING
        // rather than an earlier result.
        PRDownloader.record(downloadId, Status.RUNNING, file.getPath());
        Error error = new Error();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            if (conn.getResponseCode() >= 400) {
                error.setServerError(true);
            } else {
                if (onStartOrResumeListener != null) {
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            onStartOrResumeListener.onStartOrResume();
                        }
                    });
                }
                // getContentLength gives -1 when the server sends no length, and that -1 is passed
                // on as the total in each Progress.
                long total = conn.getContentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // One Progress per read of up to 8192 bytes; a 20000-byte body read in
                        // full chunks reports 8192, 16384 and then 20000.
                        progress(handler, new Progress(done, total));
                    }
                }
                PRDownloader.record(downloadId, Status.COMPLETED, file.getPath());
                // Returning here still runs the finally block, so the connection is closed on
                // success too.
                return new Response(downloadId, null);
            }
        } catch (IOException e) {
            error.setConnectionError(true);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        PRDownloader.record(downloadId, Status.FAILED, file.getPath());
        return new Response(downloadId, error);
    }

    private void progress(Handler handler, final Progress progress) {
        if (onProgressListener != null) {
            post(handler, new Runnable() {
                @Override
                public void run() {
                    onProgressListener.onProgress(progress);
                }
            });
        }
    }

    /**
     * A null handler comes from executeSync, so the callback runs at once on the download thread.
     */
    private static void post(Handler handler, Runnable r) {
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /** What {@link PRDownloader#download} gives: builds the request. */
    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
