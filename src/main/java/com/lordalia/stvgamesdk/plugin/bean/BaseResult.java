package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Answer of the older endpoints: a flag ("success" when done) and a message.
 */
public class BaseResult implements Serializable {
    private String flag;
    private String resultMessage;

    public String getFlag() {
        return flag;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
