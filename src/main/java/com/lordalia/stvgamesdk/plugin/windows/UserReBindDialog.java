package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Binds (or changes) the phone of the signed-in account, as BindPhoneDialog does; a bind that
 * went through (the window closes by itself) is reported to the listener. Closing with BACK is not.
 */
public class UserReBindDialog extends BindPhoneDialog {
    private LoginTvDialog.LoginCompleteListener listener;
    private boolean closedByUser;

    public UserReBindDialog(Context context) {
        super(context);
    }

    public UserReBindDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        closedByUser = false;
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closedByUser = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        boolean bound = isShowing() && !closedByUser;
        super.dismiss();
        if (bound && listener != null) {
            listener.onComplete();
        }
    }
}
