package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A button of the login chooser, by type: 0 account, 1 WeChat, 2 phone, 3 third-party channel,
 * 4 visitor, 5 QQ.
 */
public class LoginBtnItem {
    private int loginType;

    public LoginBtnItem() {
    }

    public LoginBtnItem(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
