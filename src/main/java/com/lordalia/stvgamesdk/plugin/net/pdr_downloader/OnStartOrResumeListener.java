package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * A download has started (its connection is open).
 */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
