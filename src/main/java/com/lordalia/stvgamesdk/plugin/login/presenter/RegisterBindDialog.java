package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.portrait.RegisterBindPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * Binding the visitor account to a name and password, in the landscape layout.
 */
public class RegisterBindDialog extends RegisterBindPortraitDialog {

    public RegisterBindDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account;
    }
}
