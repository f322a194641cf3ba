package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * The sign-in windows' name for {@link NetworkUtils}.
 */
public class NetWorkUtil extends NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return hasNetwork(context);
    }
}
