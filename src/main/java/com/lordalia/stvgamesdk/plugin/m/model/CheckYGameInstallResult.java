package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * What the game-hall check found: whether the hall app is installed, downloaded, and started this
 * game; where to download it and where a downloaded APK lies.
 */
public class CheckYGameInstallResult {
    private boolean installedApk;
    private boolean downloadedApk;
    private boolean activateYGameHall;
    private String downloadUrl;
    private String localApkFilePath;

    public boolean isInstalledApk() {
        return installedApk;
    }

    public void setInstalledApk(boolean installedApk) {
        this.installedApk = installedApk;
    }

    public boolean isDownloadedApk() {
        return downloadedApk;
    }

    public void setDownloadedApk(boolean downloadedApk) {
        this.downloadedApk = downloadedApk;
    }

    public boolean isActivateYGameHall() {
        return activateYGameHall;
    }

    public void setActivateYGameHall(boolean activateYGameHall) {
        this.activateYGameHall = activateYGameHall;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLocalApkFilePath() {
        return localApkFilePath;
    }

    public void setLocalApkFilePath(String localApkFilePath) {
        this.localApkFilePath = localApkFilePath;
    }
}
