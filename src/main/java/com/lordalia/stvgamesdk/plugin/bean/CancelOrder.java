package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Plugin message to the host that the user left the pay-type choice without paying.
 */
public class CancelOrder {
    private final String type = "cancelOrder";
    private String msg;
    private int code;

    public CancelOrder(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
