package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of the pay gateway's order backup: flag "success" when the order was recorded.
 */
public class GameBaseResult {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
