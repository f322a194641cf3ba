/*
 * Stand-in for Alipay's app pay SDK (com.alipay.sdk.app.PayTask), which no registry we reach
 * serves. There is no Alipay here: every payment ends as cancelled by the user (6001), unless a
 * test has called answerPaidOnce().
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paidOnce;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 answers paid (9000). */
    public static synchronized void answerPaidOnce() {
        paidOnce = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (takePaid()) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
