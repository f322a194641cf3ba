/*
 * Holds one mall order's number and three amounts as parsed, with read-only getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A coupon-mall order: its number and amounts.
 */
public class OrderInfo {
    private String orderNo;
    private double orderAmount;
    /**
     * No relation between the three amounts is computed or enforced here.
     */
    private double payAmount;
    private double discountAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
