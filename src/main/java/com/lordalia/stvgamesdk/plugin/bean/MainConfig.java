package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * One entry of the side-bar config of the current channel (key e.g. "sync", "wallet", "points"):
 * whether it is open, its texts, links and the channels it is allowed on ("all" or names).
 */
public class MainConfig {
    private String title;
    private String describe;
    private boolean open;
    private String downloadUrl;
    private String recomm;
    private String recommImg;
    private List<String> allowChannels;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public boolean isOpen() {
        return open;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRecomm() {
        return recomm;
    }

    public String getRecommImg() {
        return recommImg;
    }

    public List<String> getAllowChannels() {
        return allowChannels;
    }
}
