/*
 * Holds one signed-in account as read-only fields with no setters, so values only arrive by
 * deserializing JSON. Being Serializable, the whole object can also be written with Java
 * serialization.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A signed-in account: Y account, game account and nick name, login type and user token.
 */
public class LoginResult implements Serializable {
    private String xyAccount;
    private String gameNickName;
    private int loginType;
    private String gameAccount;
    private String userTk;

    public String getXyAccount() {
        return xyAccount;
    }

    public String getGameNickName() {
        return gameNickName;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getUserTk() {
        return userTk;
    }

    @Override
    public String toString() {
        // Prints every field except userTk, so logging the account never shows the user token.
        return "LoginResult{xyAccount='" + xyAccount + "', gameNickName='" + gameNickName + "', loginType=" + loginType
                + ", gameAccount='" + gameAccount + "'}";
    }
}
