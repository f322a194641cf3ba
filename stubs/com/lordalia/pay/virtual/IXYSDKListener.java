/*
 * Stand-in for the maker's channel pay SDK (com.lordalia.pay.virtual), which no registry serves:
 * the callbacks the SDK reports to the plugin.
 */
package com.lordalia.pay.virtual;

public interface IXYSDKListener {
    void onInitResult(int resultCode, String msg);

    /** 4: third-party login, JSON with "age" and the account. */
    void onLoginResult(int resultCode, String loginResult);

    /** 10 paid, 11 failed, 12 cancelled, 13 unknown. */
    void onPayResult(int resultCode, String msg);

    /** 8 logout, 14 exit. */
    void onLogout(int resultCode, String message);

    void onSwitchAccount(int resultCode, String message);
}
