package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Remaining cloud play time: haveRemainDuration 0 none, 1 has time, 2 free time used up, 3 auto-renew package; a prompt flag and text.
 */
public class AvailableTime {
    private int haveRemainDuration;
    private int isPrompt;
    private String msg;

    public int getHaveRemainDuration() {
        return haveRemainDuration;
    }

    public int getIsPrompt() {
        return isPrompt;
    }

    public String getMsg() {
        return msg;
    }
}
