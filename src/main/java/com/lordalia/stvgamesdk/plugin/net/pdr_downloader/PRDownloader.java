package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;

/**
 * A small file downloader. Each download has an id that stays the same across runs (from url,
 * folder and file name); with the database enabled its state and file path are recorded and can be
 * looked up by that id later.
 */
public class PRDownloader {
    private static final String DB_NAME = "pr_downloader";

    private static Context context;
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context ctx, PRDownloaderConfig downloaderConfig) {
        context = ctx.getApplicationContext();
        config = downloaderConfig;
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    public static Status queryStatusFromDb(int downloadId) {
        SharedPreferences db = db();
        return db == null ? Status.UNKNOWN : Status.valueOf(db.getString(downloadId + ".status", Status.UNKNOWN.name()));
    }

    /** The file of a recorded download, or null. */
    public static String queryDownloadFilePathFromDb(int downloadId) {
        SharedPreferences db = db();
        return db == null ? null : db.getString(downloadId + ".path", null);
    }

    /** Records the state of a download (when the database is enabled). */
    public static void record(int downloadId, Status status, String path) {
        SharedPreferences db = db();
        if (db != null) {
            db.edit().putString(downloadId + ".status", status.name()).putString(downloadId + ".path", path).apply();
        }
    }

    private static SharedPreferences db() {
        return context != null && config.isDatabaseEnabled() ? context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE) : null;
    }
}
