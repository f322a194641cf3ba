package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of the update check: isUpdate "Y" and the URL-encoded download URL.
 */
public class CheckVersion {
    private String isUpdate;
    private String updateUrl;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
