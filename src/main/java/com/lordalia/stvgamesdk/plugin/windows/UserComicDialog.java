package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/**
 * The comic gift pack campaign ("meetacg" config): its page to open on the phone.
 */
public class UserComicDialog extends QrInfoDialog {

    public UserComicDialog(Context context) {
        super(context);
        setConfigInfo("meetacg", "动漫大礼包", "扫码领取动漫礼包");
    }
}
