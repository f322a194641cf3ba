/*
 * Stand-in for the maker's channel pay SDK (com.lordalia.pay.virtual), which no registry serves.
 * There is no channel here: channel pay is off, login/logout/exit open nothing, and a payment ends
 * as failed (11), reported on the main thread. The listener is kept so that a test can fire the
 * SDK's callbacks itself.
 */
package com.lordalia.pay.virtual;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.pay.virtual.utils.LOG;

public class XYSDK {
    private static final String TAG = "XYSDK";
    private static final XYSDK INSTANCE = new XYSDK();

    private IXYSDKListener listener;

    private XYSDK() {
    }

    public static XYSDK getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(IXYSDKListener listener) {
        this.listener = listener;
    }

    /** For tests: the listener the plugin set, to fire callbacks. */
    public IXYSDKListener getSDKListener() {
        return listener;
    }

    public void init(Activity activity) {
        LOG.i(TAG, "init: no channel");
    }

    public boolean isUseChannelPay() {
        return false;
    }

    public void pay(final PayParams params) {
        LOG.i(TAG, "pay " + params.getOrderId() + ": no channel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPayResult(11, "unpaid");
                }
            }
        });
    }

    public void login() {
        LOG.i(TAG, "login: no channel");
    }

    public void logout() {
        LOG.i(TAG, "logout: no channel");
    }

    public void exit() {
        LOG.i(TAG, "exit: no channel");
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
