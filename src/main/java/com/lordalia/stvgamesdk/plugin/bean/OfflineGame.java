package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game's off-line record: whether login and registration are still allowed ("1") and what to
 * show instead.
 */
public class OfflineGame {
    private String registerStatus;
    private String registerTextShow;
    private String imgUrl;
    private String loginStatus;

    public String getRegisterStatus() {
        return registerStatus;
    }

    public String getRegisterTextShow() {
        return registerTextShow;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLoginStatus() {
        return loginStatus;
    }
}
