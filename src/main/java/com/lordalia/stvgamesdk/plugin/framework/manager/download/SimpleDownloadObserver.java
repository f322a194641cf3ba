/*
 * Implements every DownloadObserver callback with an empty body, so a subclass can override only
 * the callbacks it needs and inherit no-ops for the rest.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.download;

import java.io.File;

public class SimpleDownloadObserver implements DownloadObserver {

    @Override
    public void onDownloadStart(File saveFile, long currentContentLength, long totalContentLength) {
    }

    @Override
    public void onDownloadProgressChange(File saveFile, long currentContentLength, long totalContentLength) {
    }

    @Override
    public void onDownLoadComplete(File saveFile) {
    }

    @Override
    public void onDownloadError(DownloadStatus status) {
    }

    @Override
    public void onPauseDownload() {

    }

    @Override
    public void onStopDownload() {

    }
}
