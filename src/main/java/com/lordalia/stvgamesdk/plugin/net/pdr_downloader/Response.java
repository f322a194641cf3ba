/*
 * Carries the id of a finished download and its Error; a null error is the only thing isSuccessful
 * checks to call it a success.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Result of a synchronous download.
 */
public class Response {
    private final int downloadId;
    private final Error error;

    public Response(int downloadId, Error error) {
        this.downloadId = downloadId;
        this.error = error;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Error getError() {
        return error;
    }
}
