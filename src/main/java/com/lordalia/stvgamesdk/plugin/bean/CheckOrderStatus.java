package com.lordalia.stvgamesdk.plugin.bean;

/**
 * State of a coupon-mall order: orderStatus 1 paid.
 */
public class CheckOrderStatus {
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }
}
