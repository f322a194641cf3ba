package com.lordalia.stvgamesdk.plugin.login;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * The login chooser on a landscape screen: the same buttons and flow as the portrait one, laid
 * out in a row.
 */
public class LoginTouchNewDialog extends LoginTouchPortraitDialog {

    public LoginTouchNewDialog(Activity activity, LoginTvDialog.TvDialogCallback callback) {
        super(activity, callback);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_new_dialog;
    }
}
