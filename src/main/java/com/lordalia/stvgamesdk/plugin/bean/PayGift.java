package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A gift a paid order earns (shown by the consume-award window).
 */
public class PayGift {
    private String giftName;
    private String giftDesc;

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDesc() {
        return giftDesc;
    }
}
