package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;

/**
 * SMS login window of the older guest window; the result goes to a LoginStatus.
 */
public class LoginSmsWindow extends LoginByPhoneDialog {

    public LoginSmsWindow(Context context, LoginStatus status) {
        super(context, status);
    }
}
