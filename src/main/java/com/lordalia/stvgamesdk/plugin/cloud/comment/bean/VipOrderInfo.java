/*
 * Read-only record of one placed order: getters only, no setters, and all prices held as strings.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * A placed cloud VIP order: number, product, prices as decimal strings, notify URL, gift.
 */
public class VipOrderInfo {
    private String orderNo;
    private int productId;
    /**
     * These prices are text, so comparing them as strings gives the wrong order, for example
     * "10.00" sorts before "9.90"; parse them as decimals before doing arithmetic.
     */
    private String orderPrice;
    private String payPrice;
    private String discountPrice;
    private String notifyUrl;
    private int giftType;
    private String giftDesc;

    public String getOrderNo() {
        return orderNo;
    }

    public int getProductId() {
        return productId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    /**
     * notifyUrl and giftDesc are left out of this text, so a logged order shows ids, prices and
     * gift type only.
     */
    @Override
    public String toString() {
        return "VipOrderInfo{orderNo='" + orderNo + "', productId=" + productId + ", orderPrice='" + orderPrice
                + "', payPrice='" + payPrice + "', discountPrice='" + discountPrice + "', giftType=" + giftType + '}';
    }
}
