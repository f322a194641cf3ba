package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.List;

/**
 * The login buttons the login screens offer, kept as JSON in the pref
 * UserLoginEvent.USER_LOGIN_BTN_DATA.
 */
public class LoginInfo {
    private List<LoginBtnItem> loginBtnItems;

    public List<LoginBtnItem> getLoginBtnItems() {
        return loginBtnItems;
    }

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }

    /**
     * True when the saved buttons are only the third-party channel login (type 3): the channel's
     * own SDK then signs the player in.
     */
    public static boolean isThirdLogin(Context context) {
        String json = PreferenceUitl.getInstance(context).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        LoginInfo info = GsonUtil.parseJsonToBean(json, LoginInfo.class);
        List<LoginBtnItem> items = info == null ? null : info.getLoginBtnItems();
        return items != null && items.size() == 1 && items.get(0).getLoginType() == 3;
    }
}
