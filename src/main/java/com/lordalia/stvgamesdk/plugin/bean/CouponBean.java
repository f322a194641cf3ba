/*
 * Read-only holder of one coupon mall entry: it has no constructor arguments and no setters, so
 * its private fields can only be set by reflection, such as a JSON mapper, and are then read
 * through the getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A coupon of the coupon mall.
 */
public class CouponBean {
    private String couponId;
    private String commodityCode;
    private String commodityName;
    private String effectEndStr;
    private String useGameStr;
    private String couponType;
    private String freeFlag;
    private String couponCode;
    private String discountFlag;
    private String discountStr;
    /**
     * Numbers missing from the data keep Java defaults: 0 for the ints, 0.0 for the doubles below
     * and false for getCouponFlag. The strings and memos stay null.
     */
    private int checkNum;
    private int userCouponHaven;
    private int deviceType;
    private double minConsumeAmout;
    private double couponAmount;
    private double commodityPrice;
    private boolean getCouponFlag;
    /**
     * getMemos returns this list itself, so a change made through the result changes the coupon.
     */
    private List<MemosBean> memos;

    public String getCouponId() {
        return couponId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public String getUseGameStr() {
        return useGameStr;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public int getUserCouponHaven() {
        return userCouponHaven;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public boolean isGetCouponFlag() {
        return getCouponFlag;
    }

    public List<MemosBean> getMemos() {
        return memos;
    }
}
