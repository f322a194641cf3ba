package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;

/**
 * Tells the user that the account has been disabled by the operator.
 */
public class DisableAccountDialog extends StatusHintDialog {

    public DisableAccountDialog(Context context) {
        super(context);
        setTitle("账号已被禁用");
        setDesc("您的账号因违反用户协议已被禁用，如有疑问请联系客服。");
        setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the button only closes the notice
            }
        });
    }
}
