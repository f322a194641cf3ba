/*
 * Holds one IUiListener for QQ sign-in. It logs success and cancellation, and it toasts the error
 * message while the launcher activity exists; the same listener object is returned on every call.
 * logout builds a Tencent instance from the configured QQ app id and logs it out.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;

/**
 * The QQ SDK session of the game's QQ app id: the listener that receives QQ sign-in results and
 * the logout that ends the session.
 */
public class QQLoginHelper {
    private static final String TAG = "QQLoginHelper";
    private static QQLoginHelper instance;

    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LOG.i(TAG, "QQ login complete: " + response);
        }

        @Override
        public void onError(UiError error) {
            // Without a live launcher activity, errors are dropped silently.
            if (Launcher.activity != null) {
                ToastUtil.show(Launcher.activity, error.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            LOG.i(TAG, "QQ login cancelled");
        }
    };

    public static synchronized QQLoginHelper getInstance() {
        if (instance == null) {
            instance = new QQLoginHelper();
        }
        return instance;
    }

    public IUiListener getIUiListener() {
        return uiListener;
    }

    public void logout() {
        // Without a launcher activity, logout does nothing.
        if (Launcher.activity != null) {
            Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), Launcher.activity).logout(Launcher.activity);
        }
    }
}
