package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/**
 * The web activity centre ("webActivity" config): its page to open on the phone.
 */
public class UserMallDialog extends QrInfoDialog {

    public UserMallDialog(Context context) {
        super(context);
        setConfigInfo("webActivity", "活动中心", "扫码参与活动");
    }
}
