package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of setting a new password: flag "success", else resultMessage.
 */
public class RePWDResult {
    private String flag;
    private String resultMessage;

    public String getFlag() {
        return flag;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
