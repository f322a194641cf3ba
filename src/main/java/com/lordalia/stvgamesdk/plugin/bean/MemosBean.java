package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One usage rule of a coupon.
 */
public class MemosBean {
    private String ruleMemo;

    public String getRuleMemo() {
        return ruleMemo;
    }
}
