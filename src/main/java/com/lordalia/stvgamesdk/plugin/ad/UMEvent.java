package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;
import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Map;

/**
 * Stand-in for the analytics services (event counting and TalkingData accounts and charges): no
 * analytics SDK is part of this build, so each event is only written to the log under "UMEvent".
 */
public class UMEvent {
    private static final String TAG = "UMEvent";

    public static void onEvent(Context context, String eventId) {
        LOG.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        LOG.i(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, int value) {
        LOG.i(TAG, eventId + " " + value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        LOG.i(TAG, eventId + " " + values);
    }

    /** loginType is the login dialog's LoginType. */
    public static void umevent(Activity activity, Object loginType) {
        LOG.i(TAG, "login " + loginType);
    }

    public static void setTalkingDataAccount(Activity activity) {
        LOG.i(TAG, "account");
    }

    public static void setTalkingDataAccountName(Context context, String name) {
        LOG.i(TAG, "account name " + name);
    }

    public static void setTalkingDataAccountType(Context context, int type) {
        LOG.i(TAG, "account type " + type);
    }

    public static void setTDChargeRequest(String orderId, String body, double totalFee, String currency,
                                          int virtualCurrency, String channel) {
        LOG.i(TAG, "charge request " + orderId + " " + body + " " + totalFee + " " + currency + " " + channel);
    }

    public static void setTDChargeSuccess(String orderId) {
        LOG.i(TAG, "charge success " + orderId);
    }
}
