/*
 * Carries a user's login and account data as instance fields, set and read through getters and
 * setters. Static helpers store and read the username, the user-center token, the cloud-game
 * username and the auto-login name in preferences, under the keys declared here. The instance
 * fields and the stored preference values are kept apart: setUserTk or setUserName changes only
 * this object, while saveUserTk or saveUserName changes only preferences. setBindFlagWhenLogin
 * reaches the current instance through Launcher's UserLogin, and isHasTk checks the stored token
 * and shows a bind-account dialog when it is missing.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BoundAccountDialog;

import java.io.Serializable;

public class InitInfo extends BaseResult implements Serializable {
    private int freezeFlag;
    private String refreezeReason; //挂起原因
    private int fastLogin;
    private String accessToken;
    private int vMacNum;
    private int uuidInt;
    private int userType;
    private String userName;
    private String userNickName;
    private int bindFlag;
    private int thirdUserFlag;
    /**
     * Kept as a String rather than a boolean; it stays null until setIsAutoLogin runs.
     */
    private String isAutoLogin; //自动登录
    /**
     * Starts as an empty string, so getUserTk() returns an empty string rather than null until it
     * is set.
     */
    private String userTk = "";
    private String xyCloudUserName;//云游戏用户名

    /**
     * Public preference keys that other classes can read; the token and cloud-username keys below
     * stay private to this class.
     */
    public static final String AOTU_LOGIN_NAME = "aotuLoginName";
    public static final String YSDK_USER_NAME = "ysdkUserName";
    private static final String USER_CENTER_TK = "userTk"; //用户中心tk
    private static final String XY_CLOUD_USERNAME = "xyCloudUserName";

    public InitInfo() {

    }

    public String getXyCloudUserName() {
        return xyCloudUserName;
    }

    public void setXyCloudUserName(String xyCloudUserName) {
        this.xyCloudUserName = xyCloudUserName;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public void setIsAutoLogin(String isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public int getFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(int fastLogin) {
        this.fastLogin = fastLogin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getVMacNum() {
        return vMacNum;
    }

    public void setVMacNum(int vMacNum) {
        this.vMacNum = vMacNum;
    }

    public int getUuidInt() {
        return uuidInt;
    }

    public void setUuidInt(int uuidInt) {
        this.uuidInt = uuidInt;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(int bindFlag) {
        this.bindFlag = bindFlag;
    }

    /**
     * Declared here among the accessors; it defaults to false until setGuestLogin runs.
     */
    private boolean guestLogin;

    public boolean isGuestLogin() {
        return guestLogin;
    }

    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    public int getThirdUserFlag() {
        return thirdUserFlag;
    }

    public void setThirdUserFlag(int thirdUserFlag) {
        this.thirdUserFlag = thirdUserFlag;
    }
    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    /**
     * 标识用户绑定状态
     */
    public static void setBindFlagWhenLogin(int bindFlagWhenLogin) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();

        // Does nothing when there is no UserLogin or it holds no InitInfo yet, so the flag takes
        // effect only once an InitInfo exists.
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                initInfo.setBindFlag(bindFlagWhenLogin);
            }
        }
    }

    public static void saveUserName(Context context, String username) {
        PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, username);
    }

    public static void deleteUserName(Context context) {
        // Stores an empty string instead of removing the key, so getUserName then returns the same
        // empty string as when nothing was saved.
        PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, "");
    }


    public static String getUserName(Context context) {
        // Reads through Launcher's context; the context argument is not used.
        return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(YSDK_USER_NAME, "");
    }

    public static void saveUserTk(Context context, String usertk) {
        PreferenceUitl.getInstance(context).saveString(USER_CENTER_TK, usertk);
    }

    public static String getUserTk(Context context) {
        // A null context falls back to Launcher's context, and a missing token gives an empty
        // string.
        if (context != null) {
            Log.i("initInfo", "getUserTk");

            return PreferenceUitl.getInstance(context).getString(USER_CENTER_TK, "");
        }
        return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(USER_CENTER_TK, "");
    }


    public int getFreezeFlag() {
        return freezeFlag;
    }

    public void setFreezeFlag(int freezeFlag) {
        this.freezeFlag = freezeFlag;
    }


    public String getRefreezeReason() {
        return refreezeReason;
    }

    public void setRefreezeReason(String refreezeReason) {
        this.refreezeReason = refreezeReason;
    }

    /**
     * 判断本地是否保存了tk，没有就弹出绑定账号弹窗
     */
    public static boolean isHasTk(Context context) {
        // Each call with no stored token shows a new BoundAccountDialog on the given context
        // before it returns false.
        if (TextUtils.isEmpty(getUserTk(context))) {
            new BoundAccountDialog(context).show();
            return false;
        } else {
            return true;
        }
    }

    public static void saveXyCloudUsername(Context context, String username) {
        PreferenceUitl.getInstance(context).saveString(XY_CLOUD_USERNAME, username);
    }

    public static String getXyCloudUsername(Context context) {
        // Like getUserName, this reads through Launcher's context and does not use the argument;
        // it gives an empty string when nothing was saved.
        return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(XY_CLOUD_USERNAME, "");
    }

    public static void saveAotuLoginname(Context context, String loginname) {
        // Logs the login name at error level before storing it.
        LOG.e("autoname", "saveAotuLoginname:" + loginname);
        PreferenceUitl.getInstance(context).saveString(AOTU_LOGIN_NAME, loginname);

    }

    public static String getAotuLoginname(Context context) {
        // Reads the preference twice, once for the log line and once for the return value.
        LOG.e("autoname", "getAotuLoginname:" + PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME, ""));

        return PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME, "");

    }

}
