package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of the older Y-account login: flag "success", the cloud user name and nick name.
 */
public class BindResultInfo_SMS {
    private String flag;
    private String xyCloudUserName;
    private String userNickName;

    public String getFlag() {
        return flag;
    }

    public String getXyCloudUserName() {
        return xyCloudUserName;
    }

    public String getUserNickName() {
        return userNickName;
    }
}
