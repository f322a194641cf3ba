package com.lordalia.paylib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The plugin's DeviceState, plus the phone's device id for the pay request headers.
 */
public class DeviceState extends com.lordalia.stvgamesdk.plugin.utils.DeviceState {
    private final Context context;

    private DeviceState(Context context) {
        this.context = context;
    }

    public static DeviceState get(Context context) {
        return new DeviceState(context);
    }

    /** The telephony device id, or "" when there is none or it may not be read. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneId() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
