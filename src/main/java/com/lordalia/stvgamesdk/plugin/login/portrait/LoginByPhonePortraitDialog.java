package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * SMS login on a portrait screen; the page is laid out the same way.
 */
public class LoginByPhonePortraitDialog extends LoginByPhoneDialog {

    public LoginByPhonePortraitDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context, listener);
    }
}
