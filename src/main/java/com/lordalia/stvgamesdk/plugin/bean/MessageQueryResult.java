package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Message poll: minutes to the next poll and whether a red point shows ("Y").
 */
public class MessageQueryResult {
    private String cycleTime;
    private String redFlag;

    public String getCycleTime() {
        return cycleTime;
    }

    public String getRedFlag() {
        return redFlag;
    }

    public void setRedFlag(String redFlag) {
        this.redFlag = redFlag;
    }
}
