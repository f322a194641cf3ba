/*
 * Stand-in for UnionPay's unify pay plugin (com.chinaums.pppay.unify), which no registry serves.
 * No pay app is reached from here: a request opens nothing and the order stays unpaid.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPayPlugin", "no pay app for channel " + request.payChannel + ", payment not opened");
    }
}
