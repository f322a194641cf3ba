package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByPhoneLayout;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * SMS login in a window: the phone page of the TV login. A login remembers the phone as the last
 * login type (2).
 */
public class LoginByPhoneDialog extends LoginPageDialog {

    public LoginByPhoneDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context, listener, null);
    }

    protected LoginByPhoneDialog(Context context, LoginStatus status) {
        super(context, null, status);
    }

    @Override
    protected BaseFragmentLayout createPage() {
        return new LoginByPhoneLayout(getContext(), this, false);
    }

    /** Empties the number (and with it the code box) for a new phone. */
    public void clearPhone() {
        ((EditText) page.findViewById(R.id.et_phone_number)).setText("");
    }

    @Override
    public void onComplete(boolean success) {
        if (success) {
            PreferenceUitl.getInstance(getContext()).saveInt("loginType", 2);
        }
        super.onComplete(success);
    }
}
