package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * State of a cloud VIP order: statu 1 paid.
 */
public class VipOrderResult {
    private int statu;

    public int getStatu() {
        return statu;
    }
}
