package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * WeChat login by QR code in a window, for screens without the WeChat app.
 */
public class LoginByWeChatDialog extends LoginPageDialog {

    public LoginByWeChatDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context, listener, null);
    }

    /** Whether the chooser offers only the WeChat app QR (official-account mode); not used here. */
    public static boolean isWxAppQr() {
        return false;
    }

    @Override
    protected BaseFragmentLayout createPage() {
        return new LoginByWechatLayout(getContext());
    }
}
