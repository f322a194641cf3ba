package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The profile of a Y account: flag "0" when found, and the QQ number.
 */
public class UserInfoModule {
    private String flag;
    private String qq;

    public String getFlag() {
        return flag;
    }

    public String getQq() {
        return qq;
    }
}
