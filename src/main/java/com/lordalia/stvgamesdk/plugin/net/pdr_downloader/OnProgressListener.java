package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Progress of a download.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
