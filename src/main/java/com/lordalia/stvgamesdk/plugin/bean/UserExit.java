package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of logging out: flag "200" when done.
 */
public class UserExit {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
