package com.lordalia.paylib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordalia.stvgamesdk.plugin.utils.MacUtil;

/**
 * Network facts for the pay request headers.
 */
public class NetworkUtils {

    /** {type, extra} of the active network, e.g. {"WIFI", ""} or {"MOBILE", "cmnet"}; {"none", ""} offline. */
    public static String[] getNetworkDetailState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new String[]{"none", ""};
        }
        String extra = info.getExtraInfo();
        return new String[]{info.getTypeName(), extra == null ? "" : extra};
    }

    public static String getDeviceMac(Context context) {
        return MacUtil.getMac(context);
    }
}
