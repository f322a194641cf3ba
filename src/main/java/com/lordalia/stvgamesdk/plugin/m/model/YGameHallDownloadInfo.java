package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * The update answer for the game-hall app: isUpdate "Y" with a URL-encoded updateUrl.
 */
public class YGameHallDownloadInfo {
    private String isUpdate;
    private String updateUrl;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
