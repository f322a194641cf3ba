package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The login gift bag of the game: status 1 means the user gets one now, with its name, contents
 * and redeem code.
 */
public class GiftBag {
    private int status;
    private String giftName;
    private String giftContent;
    private String giftCode;

    public int getStatus() {
        return status;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public String getGiftCode() {
        return giftCode;
    }
}
