package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * End of an asynchronous download, on the main thread.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
