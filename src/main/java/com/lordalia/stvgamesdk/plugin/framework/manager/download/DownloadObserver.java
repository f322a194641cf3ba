package com.lordalia.stvgamesdk.plugin.framework.manager.download;

import java.io.File;

/**
 * Callbacks of one download of {@link DownloadManager}, delivered on the main thread.
 */
public interface DownloadObserver {
    void onDownloadStart(File saveFile, long currentContentLength, long totalContentLength);

    void onDownloadProgressChange(File saveFile, long currentContentLength, long totalContentLength);

    void onDownLoadComplete(File saveFile);

    void onDownloadError(DownloadStatus status);

    void onPauseDownload();

    void onStopDownload();
}
