package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of exchanging points for Y coins: flag 1 done, 0 or 2 refused.
 */
public class ExchangeResult {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
