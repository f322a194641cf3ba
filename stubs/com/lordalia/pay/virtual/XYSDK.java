/*
 * Stand-in for the maker's channel pay SDK (com.lordalia.pay.virtual), which no registry serves.
 * There is no channel here: channel pay is off, login/logout/exit open nothing, and a payment ends
 * as failed (11), reported on the main thread.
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
    /** For tests: the life-cycle calls the plugin passed on, oldest first. */
    public final java.util.List<String> lifecycle = new java.util.concurrent.CopyOnWriteArrayList<>();

    private XYSDK() {
    }

    public static XYSDK getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(IXYSDKListener listener) {
        this.listener = listener;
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
        lifecycle.add("onCreate");
    }

    public void onResume() {
        lifecycle.add("onResume");
    }

    public void onPause() {
        lifecycle.add("onPause");
    }

    public void onStart() {
        lifecycle.add("onStart");
    }

    public void onStop() {
        lifecycle.add("onStop");
    }

    public void onDestroy() {
        lifecycle.add("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycle.add("onActivityResult " + requestCode);
    }
}
