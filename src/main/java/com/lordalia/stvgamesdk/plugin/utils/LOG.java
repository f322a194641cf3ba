package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

/**
 * Logging helper of the plugin. Every line goes to logcat with the caller's tag; DEBUG switches the
 * extra diagnostic lines that callers guard with it.
 */
public class LOG {
    public static boolean DEBUG = false;

    private static final LOG SELF = new LOG();

    public LOG() {
    }

    public static LOG self() {
        return SELF;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void zz(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void CC(String msg) {
        Log.d("CC", String.valueOf(msg));
    }

    public void hzw(String msg) {
        Log.i("hzw", String.valueOf(msg));
    }
}
