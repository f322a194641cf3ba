/*
 * A plain mutable record of one download with an unchecked getter and setter per field;
 * FileDownloadDao builds it from a row and writes it back as columns.
 */
package com.lordalia.stvgamesdk.plugin.framework.model;

/**
 * The record of one download kept by FileDownloadDao: where it goes, how long it is and how much
 * has arrived.
 */
public class DownloadInformation {
    /**
     * Directory, file name and full path are kept as three separate strings, with nothing here
     * keeping them consistent.
     */
    private String downloadRootDir;
    private String downloadFileName;
    private String downloadFullPath;
    /**
     * Row key: only FileDownloadDao.insert stores it; update takes the URL as a separate argument
     * and ignores this field.
     */
    private String downloadUrl;
    /**
     * Stored as 1 or 0, and read back as true for any nonzero value.
     */
    private boolean downloadComplete;
    private long lastModifyTime;
    /**
     * This and the other long fields default to 0 until set and are stored as integer columns.
     */
    private long fileFullLength;
    private long downloadedContentLength;

    public String getDownloadRootDir() {
        return downloadRootDir;
    }

    public void setDownloadRootDir(String downloadRootDir) {
        this.downloadRootDir = downloadRootDir;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public String getDownloadFullPath() {
        return downloadFullPath;
    }

    public void setDownloadFullPath(String downloadFullPath) {
        this.downloadFullPath = downloadFullPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getFileFullLength() {
        return fileFullLength;
    }

    public void setFileFullLength(long fileFullLength) {
        this.fileFullLength = fileFullLength;
    }

    public long getDownloadedContentLength() {
        return downloadedContentLength;
    }

    public void setDownloadedContentLength(long downloadedContentLength) {
        this.downloadedContentLength = downloadedContentLength;
    }
}
