/*
 * Mutable account record with a getter and setter for every field, so whoever fills it can also
 * update loginStatus once the host has been told.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * The account the stream client signed in with, kept until the cloud instance asks for it.
 * loginStatus 0 = not yet reported to the host, 1 = reported.
 */
public class LoginInfo4Cloud {
    private int loginType;
    private String userName;
    private String accessToken;
    private String xyAccount;
    /**
     * An int field starts at 0, so a freshly created object counts as not yet reported until
     * setLoginStatus(1) is called.
     */
    private int loginStatus;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * accessToken is left out of the text, so logging this object never writes the token; every
     * other field is included.
     */
    @Override
    public String toString() {
        return "LoginInfo4Cloud{loginType=" + loginType + ", userName='" + userName + "', xyAccount='" + xyAccount
                + "', loginStatus=" + loginStatus + '}';
    }
}
