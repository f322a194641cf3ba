/*
 * Collects the outcome of one download through setters only: its id, the saved file path, a
 * success flag and the downloader's Error. There are no getters, so toString is the only way these
 * values are read back out.
 */
package com.lordalia.stvgamesdk.plugin.m.model;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error;

/**
 * The outcome of the game-hall APK download.
 */
public class DownloadResult {
    private int downloadId;
    private String downloadFilePath;
    private boolean downloadSuccess;
    private Error exception;

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public void setException(Error exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        // Plain string concatenation prints an unset path or error as "null", and an unset id as
        // 0.
        return "DownloadResult{downloadId=" + downloadId + ", downloadFilePath=" + downloadFilePath
                + ", downloadSuccess=" + downloadSuccess + ", exception=" + exception + "}";
    }
}
