package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The discounts usable for one order (GET_DISCOUNT_INFO): rebates, coupons, the total without
 * discount and the best choice.
 */
public class DiscountInfos {
    private List<RebateBean> rebate;
    private List<UsableCouponBean> usableCoupon;
    private int udTotalNumber;
    private double discountPrice;
    private String discountFlag;
    private DefaultDiscount defaultDiscount;
    private Optimum optimum;

    public List<RebateBean> getRebate() {
        return rebate;
    }

    public List<UsableCouponBean> getUsableCoupon() {
        return usableCoupon;
    }

    /** Number of usable discounts. */
    public int getUdTotalNumber() {
        return udTotalNumber;
    }

    /** Goods price after the goods' own discount, 0 for none. */
    public double getDiscountPrice() {
        return discountPrice;
    }

    /** "N" when nothing applies. */
    public String getDiscountFlag() {
        return discountFlag;
    }

    public DefaultDiscount getDefaultDiscount() {
        return defaultDiscount;
    }

    public Optimum getOptimum() {
        return optimum;
    }

    public static class DefaultDiscount {
        private double totalAmount;

        public double getTotalAmount() {
            return totalAmount;
        }
    }

    /** The best discount: type "C" a coupon, "Y" a rebate. */
    public static class Optimum {
        private String discountType;
        private UsableCouponBean usableCoupon;
        private RebateBean rebate;

        public String getDiscountType() {
            return discountType;
        }

        public UsableCouponBean getUsableCoupon() {
            return usableCoupon;
        }

        public RebateBean getRebate() {
            return rebate;
        }
    }
}
