package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of the available-coupon check: code 200 with available 1 or 2 means the user has coupons
 * to be reminded of, with the reminder text.
 */
public class AvailableCouponBean {
    private int code;
    private AvailableCouponData data;

    public int getCode() {
        return code;
    }

    public AvailableCouponData getData() {
        return data;
    }

    public static class AvailableCouponData {
        private int available;
        private String msg;

        public int getAvailable() {
            return available;
        }

        public String getMsg() {
            return msg;
        }
    }
}
