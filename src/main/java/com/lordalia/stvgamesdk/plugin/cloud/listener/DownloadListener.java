package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * Told when the user agrees to download the game.
 */
public interface DownloadListener {
    void startDownload();
}
