/*
 * Carries one held coupon for display: a state flag, the texts describing it, two amounts, a
 * device type and its usage rules. Getters return the parsed values as they are, and nothing here
 * converts the texts or checks the amounts.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A coupon the user holds: its state flag (Y,C,N,F,P,O,S,E) and texts.
 */
public class MineCoupon {
    /**
     * One letter per state. The readable form arrives separately in couponFlagStr, so the letter
     * is for logic and the text is for display.
     */
    private String couponFlag;
    private String applicationTimeStr;
    private String useGameStr;
    private String effectEndStr;
    private String couponType;
    private String couponFlagStr;
    private String distanceDaysStr;
    /**
     * Unlike the texts, both amounts are doubles, so callers format them themselves.
     */
    private double minConsumeAmout;
    private double couponAmount;
    private int deviceType;
    /**
     * Holds one MemosBean per usage rule, in the order given.
     */
    private List<MemosBean> memos;

    public String getCouponFlag() {
        return couponFlag;
    }

    public String getApplicationTimeStr() {
        return applicationTimeStr;
    }

    public String getUseGameStr() {
        return useGameStr;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponFlagStr() {
        return couponFlagStr;
    }

    public String getDistanceDaysStr() {
        return distanceDaysStr;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<MemosBean> getMemos() {
        return memos;
    }
}
