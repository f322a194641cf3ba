package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Whether a Y account exists (flag "success") and its bound phone.
 */
public class XYBindInfo {
    private String flag;
    private boolean isExist;
    private String phone;
    private boolean protectSet;

    public String getFlag() {
        return flag;
    }

    public boolean isIsExist() {
        return isExist;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isProtectSet() {
        return protectSet;
    }
}
