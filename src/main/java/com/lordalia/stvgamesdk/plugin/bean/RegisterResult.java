package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of registering a Y account: flag "success" and the account.
 */
public class RegisterResult {
    private String flag;
    private String xyAccount;

    public String getFlag() {
        return flag;
    }

    public String getXyAccount() {
        return xyAccount;
    }
}
