package com.lordalia.paylib.utils;

import com.lordalia.paylib.net.ApiConstant;
import com.lordalia.paylib.net.ApiTask;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.stvgamesdk.plugin.Launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows an order paid through the channel SDK: after the SDK's payment is started, the order is
 * kept as pending and the gateway is asked for its third-party result; a failed or cancelled
 * payment clears it, so a late answer is dropped.
 */
public class ThirdPayManager {
    private static final String TAG = "ThirdPayManager";
    private static final ThirdPayManager INSTANCE = new ThirdPayManager();

    private String pendingOrderNo;

    private ThirdPayManager() {
    }

    public static ThirdPayManager getInstance() {
        return INSTANCE;
    }

    public void thirdPayResult(final String longOrderNo) {
        pendingOrderNo = longOrderNo;
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstant.PARAM_KEY_LONG_ORDER, longOrderNo);
        new ApiTask(Launcher.activity, ApiConstant.THIRD_PAY_RESULT, new TaskCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (longOrderNo.equals(pendingOrderNo)) {
                    LOG.i(TAG, "third pay result of " + longOrderNo + ": " + body);
                }
            }

            @Override
            public void onFail(String msg) {
                LOG.zz(TAG, "third pay result of " + longOrderNo + " failed: " + msg, "w");
            }

            @Override
            public void onError(int code) {
                LOG.zz(TAG, "third pay result of " + longOrderNo + " error: " + code, "e");
            }
        }, params).execute();
    }

    public void cancle() {
        pendingOrderNo = null;
    }
}
