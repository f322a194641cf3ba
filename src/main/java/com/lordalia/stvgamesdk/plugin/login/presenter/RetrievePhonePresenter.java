/*
 * Sends the password-reset SMS to the phone bound to the account and then checks the typed code;
 * both requests use the "reset" purpose. getVerifyCode sends the code that checkSmsCode later
 * verifies. A passing check hands the code itself to the view as the token for the next step.
 * Every failure goes through error, which reaches the view only while it is attached.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePhoneContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

/**
 * Password recovery by the bound phone: sends the "reset" SMS code and checks it. The checked code
 * is the token of the next step.
 */
public class RetrievePhonePresenter extends BasePresenter<RetrievePhoneContract.View> {

    public RetrievePhonePresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    public void getVerifyCode(String account, String phone) {
        // An empty phone means the account has none bound, so no request is sent.
        if (TextUtils.isEmpty(phone)) {
            error("该账号未绑定手机号");
            return;
        }
        Api.sendMessage(phone, "reset", new JsonCallback<SendMessage>() {
            @Override
            public void onResponse(SendMessage sendMessage) {
                if (isViewAttach()) {
                    getView().getVerifySuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                error("验证码获取失败");
            }
        });
    }

    public void checkSmsCode(String phone, String account, final String code) {
        if (TextUtils.isEmpty(code)) {
            error("短信验证码不能为空");
            return;
        }
        Api.checkSmsCode(phone, Launcher.mAppName, code, "reset", new JsonCallback<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                String flag = result.getFlag();
                // A "success" flag in any letter case or "200" passes; for example, "SUCCESS"
                // passes. A null flag or any other flag reports a wrong code.
                if ("success".equalsIgnoreCase(flag) || "200".equals(flag)) {
                    if (isViewAttach()) {
                        getView().checkSmsSuccess(code);
                    }
                } else {
                    error("验证码错误");
                }
            }

            @Override
            public void onError(Exception e) {
                error("网络异常,请稍后重试~");
            }
        });
    }

    private void error(String msg) {
        if (isViewAttach()) {
            getView().onError(msg);
        }
    }
}
