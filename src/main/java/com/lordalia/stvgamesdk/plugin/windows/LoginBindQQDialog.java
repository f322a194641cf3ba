/*
 * Binds a QQ account to the current user inside the login page dialog. The page shown is the
 * shared QR layout, wired to the QQ QR and bind endpoints. On show, a phone with the QQ SDK whose
 * context is an Activity also starts QQ authorisation. That path posts the returned openid and
 * access token, with the user token, to the bind-data endpoint. Success there calls
 * onComplete(true), which records login type 5 before handing over to the parent.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.login.LoginPageDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds QQ to the signed-in (visitor) account: by the QQ app on a phone that has the QQ SDK, else
 * (and as a fallback) by scanning the binding QR with QQ.
 */
public class LoginBindQQDialog extends LoginPageDialog {

    public LoginBindQQDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context, listener, null);
    }

    @Override
    protected BaseFragmentLayout createPage() {
        // The shared QR layout class is reused with the QQ endpoints and title, so the QR route
        // needs no page of its own.
        return new LoginByWechatLayout(getContext(), ApiConstant.GET_QQ_LOGIN_QR, ApiConstant.GET_QQ_BIND, "QQ扫码绑定");
    }

    @Override
    public void show() {
        // The QR page is shown first, so it stays on screen as the fallback if SDK authorisation
        // fails or is cancelled.
        super.show();
        // All three conditions must hold. A TV, a build without the QQ SDK or a non-Activity
        // context gets only the QR page.
        if (DensityUtil.isPhone(getContext()) && RecordStatusUtil.getInstance().isExistQQSdk()
                && mContext instanceof Activity) {
            bindBySdk((Activity) mContext);
        }
    }

    private void bindBySdk(Activity activity) {
        // Tencent.login needs an Activity, hence the cast guarded in show().
        Tencent tencent = Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), activity);
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString yields an empty string for a missing openid or access_token, and the
                // bind request is still sent.
                JSONObject json = (JSONObject) response;
                Map<String, String> params = new HashMap<>();
                params.put("userTk", InitInfo.getUserTk(getContext()));
                params.put("openId", json.optString("openid"));
                params.put("accessToken", json.optString("access_token"));
                Api.request(ApiConstant.GET_QQ_BIND_DATA, params, new JsonCallback<String>() {
                    @Override
                    public void onResponse(String data) {
                        // The qualified call reaches the dialog's onComplete(boolean), not the
                        // listener's onComplete(Object) of the same name.
                        LoginBindQQDialog.this.onComplete(true);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed bind only toasts; the dialog stays open on the QR page.
                        ToastUtil.show(getContext(), "QQ绑定失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onError(UiError error) {
                ToastUtil.show(getContext(), error.errorMessage);
            }

            @Override
            public void onCancel() {
                // Cancelling authorisation leaves the QR page up and tells the user to scan
                // instead.
                ToastUtil.show(getContext(), "QQ授权未完成，请扫码绑定");
            }
        });
    }

    @Override
    public void onComplete(boolean success) {
        if (success) {
            // The login type is saved only on success, before the parent handles completion.
            PreferenceUitl.getInstance(getContext()).saveInt("loginType", 5);
        }
        super.onComplete(success);
    }
}
