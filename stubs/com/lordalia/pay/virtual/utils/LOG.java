/*
 * Stand-in for the maker's channel pay SDK (com.lordalia.pay.virtual), which no registry serves:
 * its logger.
 */
package com.lordalia.pay.virtual.utils;

import android.util.Log;

public class LOG {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
