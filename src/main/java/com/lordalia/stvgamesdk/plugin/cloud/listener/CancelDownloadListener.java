package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * Told when the user cancels a running download.
 */
public interface CancelDownloadListener {
    void cancelDownload();
}
