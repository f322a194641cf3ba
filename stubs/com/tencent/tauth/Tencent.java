/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves. There is no QQ app
 * here, so no sign-in is ever under way: an activity result is never one of its own, and logout has
 * no session to end.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private static Tencent instance;

    private Tencent() {
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null) {
            instance = new Tencent();
        }
        return instance;
    }

    public void logout(Context context) {
    }

    /** Without a QQ app the sign-in cannot start: the listener hears that QQ is absent. */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-6, "未安装QQ，无法使用QQ登录", null));
        return -1;
    }

    /** True when the result belonged to a QQ request and was reported to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
