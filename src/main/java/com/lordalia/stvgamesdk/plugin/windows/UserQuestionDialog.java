package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/**
 * Frequently asked questions: the FAQ page of the online config ("FAQ") to open on the phone.
 */
public class UserQuestionDialog extends QrInfoDialog {

    public UserQuestionDialog(Context context) {
        super(context);
        setConfigInfo("FAQ", "常见问题", "扫码查看常见问题解答");
    }
}
