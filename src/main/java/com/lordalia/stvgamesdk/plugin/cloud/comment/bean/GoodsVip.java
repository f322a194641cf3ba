/*
 * Read-only record of one VIP product: it has getters only, no setters, and keeps every price as
 * the text it holds, not as a number.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * A cloud VIP product: prices as text, sale and gift tags, sub type, and firstBuy (1 first-buy offer, 2 member renewal discount).
 */
public class GoodsVip {
    private int id;
    private String productName;
    private String productDesc;
    private String finalPrice;
    private String dayPrice;
    private String finalPayPrice;
    private int onSale;
    private int giftType;
    private String giftDesc;
    private int productSubType;
    private int firstBuy;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    public String getFinalPayPrice() {
        return finalPayPrice;
    }

    public int getOnSale() {
        return onSale;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public int getProductSubType() {
        return productSubType;
    }

    /**
     * Only firstBuy 1 gives true, and noFirstBuy only checks for 2, so any other value, such as 0,
     * makes both false; callers cannot treat one as the negation of the other.
     */
    public boolean isFirstBuy() {
        return firstBuy == 1;
    }

    public boolean noFirstBuy() {
        return firstBuy == 2;
    }
}
