package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of receiving a coupon: receiveStatus Constant.YES when received, else a message.
 */
public class ReceiveStatus {
    private int receiveStatus;
    private String resultMessage;

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
