/*
 * Stand-in for the host SDK bridge (com.lordalia.ysdk.bridge): the host's callbacks, through which
 * the plug-in reports login, logout, pay, exit, statistics and messages back to the host.
 */
package com.lordalia.ysdk.bridge;

import java.util.Map;

public interface SDKInterface {
    void loginCompleted(int loginType, String userName, String token, int vMacNum, int uuidInt);

    void logoutSuccess();

    void logoutFailed();

    /** payType 0 own pay, 1 third-party, 2 channel pay; code 0 paid, -1 failed, -2 cancelled. */
    void payCallBack(int payType, int code, String msg);

    void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String extra);

    void thirdLoginComplete(boolean success);

    void onExit();

    void onEventValue(String eventId, String eventLabel, Map<String, String> map, int value);

    void onPluginMessage(String message);
}
