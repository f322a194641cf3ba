/*
 * Reuses the WeChat QR login page, but points it at the binding endpoints so the scan binds WeChat
 * to the current account rather than logging in. A successful bind records WeChat as the last
 * login type.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * Binds WeChat to the signed-in (visitor) account: the user scans the binding QR with WeChat.
 */
public class LoginBindWeChatDialog extends LoginPageDialog {

    public LoginBindWeChatDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        // No LoginStatus is passed, so the result reaches only the listener, and the listener is
        // called only on success.
        super(context, listener, null);
    }

    @Override
    protected BaseFragmentLayout createPage() {
        // Passes the binding QR and binding-result endpoints plus a page title in place of the
        // login ones.
        return new LoginByWechatLayout(getContext(), ApiConstant.GET_WEICHAT_BIND_QR, ApiConstant.GET_WEICHAT_BIND,
                "微信扫码绑定");
    }

    @Override
    public void onComplete(boolean success) {
        if (success) {
            // The login type is saved before super.onComplete, so it is already stored when the
            // listener runs.
            PreferenceUitl.getInstance(getContext()).saveInt("loginType", 1);
        }
        super.onComplete(success);
    }
}
