package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The coupon mall's broadcast line.
 */
public class CouponMallTip {
    private String content;

    public String getContent() {
        return content;
    }
}
