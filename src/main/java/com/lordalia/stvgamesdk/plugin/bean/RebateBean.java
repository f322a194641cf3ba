/*
 * Describes one rebate choice for an order, the one DiscountInfos lists and Optimum may pick as
 * best. It holds identifying strings, two flag strings and three doubles, and it has no logic.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A rebate (discount rate) usable for an order, with the amount to pay when chosen.
 */
public class RebateBean {
    private String mark;
    private String discountId;
    private String discountName;
    private String rCoinFlag;
    private String yCoinFlag;
    /**
     * Both amounts arrive ready-made; nothing here derives them from discountRate.
     */
    private double actualAmount;
    private double discountAmount;
    private double discountRate;

    public String getMark() {
        return mark;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountName() {
        return discountName;
    }

    /**
     * The getter names keep the field's lowercase first letter, matching the field names rCoinFlag
     * and yCoinFlag.
     */
    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    /** 0.8 = 20 % off. */
    public double getDiscountRate() {
        return discountRate;
    }
}
