package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.util.Log;

/**
 * Logging of the framework; the one-argument form logs under the tag "Logger".
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
