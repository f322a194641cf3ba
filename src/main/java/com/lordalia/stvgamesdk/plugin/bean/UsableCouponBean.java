package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A coupon of the user usable for an order, with the amount to pay when chosen.
 */
public class UsableCouponBean {
    private String mark;
    private String couponCode;
    private String rCoinFlag;
    private String yCoinFlag;
    private double actualAmount;
    private double couponAmount;

    public String getMark() {
        return mark;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }
}
