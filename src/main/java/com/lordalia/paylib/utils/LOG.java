package com.lordalia.paylib.utils;

import android.util.Log;

/**
 * The payment library's logger: the plugin's LOG, plus a level-tagged zz.
 */
public class LOG extends com.lordalia.stvgamesdk.plugin.utils.LOG {

    /** level is "e", "w", "i" or anything else for debug. */
    public static void zz(String tag, String msg, String level) {
        String m = String.valueOf(msg);
        if ("e".equals(level)) {
            Log.e(tag, m);
        } else if ("w".equals(level)) {
            Log.w(tag, m);
        } else if ("i".equals(level)) {
            Log.i(tag, m);
        } else {
            Log.d(tag, m);
        }
    }
}
