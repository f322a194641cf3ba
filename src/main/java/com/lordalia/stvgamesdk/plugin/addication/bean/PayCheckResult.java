package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * Anti-addiction pay check: payWarrant 1 allowed, 2 or 3 refused with a message.
 */
public class PayCheckResult {
    private int payWarrant;
    private String message;

    public int getPayWarrant() {
        return payWarrant;
    }

    public String getMessage() {
        return message;
    }
}
