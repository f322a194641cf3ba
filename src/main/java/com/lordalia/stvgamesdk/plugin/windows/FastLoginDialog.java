/*
 * Sends the stored visitor account, the device's ANDROID_ID and the app name to GET_VISITOR_LOGIN
 * when the dialog's button is clicked. A successful reply is saved as the visitor account, marked
 * as visitor status, passed to UserLogin and to the native login; then the dialog closes and
 * loginStatus hears true. A failure keeps the dialog open and reports false.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One-key visitor login: signs in with this device's visitor account (created by the server on the
 * first login, kept by VisitorStoreUtil) and reports the result.
 */
public class FastLoginDialog extends StatusHintDialog {
    /**
     * May be null; both callbacks check for null before reporting.
     */
    private final LoginStatus loginStatus;

    public FastLoginDialog(Context context, LoginStatus loginStatus) {
        super(context);
        this.loginStatus = loginStatus;
        setTitle("游客登录");
        setDesc("无需注册，一键进入游戏。游客账号可在个人中心绑定，以免丢失。");
        findViewById(R.id.tv_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", VisitorStoreUtil.getInstance().getXyAccount());
        params.put("deviceId", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("appName", Launcher.mAppName);
        showLoadingView();
        Api.request(ApiConstant.GET_VISITOR_LOGIN, params, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                hideLoadingView();
                // Saved first, so the next one-key login sends the account the server returned
                // this time.
                VisitorStoreUtil.getInstance().saveXyAccount(result.getXyAccount());
                RecordStatusUtil.getInstance().setVisitorStatus(true);
                UserLogin.setXYAccountName(result.getXyAccount());
                UserLogin.setUserNickName(result.getGameNickName());
                // The dialog closes and onComplete(true) fires only after the account names and
                // the native login are set.
                Launcher.getInstance().callNativeLogin(result);
                dismiss();
                if (loginStatus != null) {
                    loginStatus.onComplete(true);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // The dialog stays open, so the button can be pressed again.
                ToastUtil.show(mContext, "登录失败，请稍后再试");
                if (loginStatus != null) {
                    loginStatus.onComplete(false);
                }
            }
        });
    }
}
