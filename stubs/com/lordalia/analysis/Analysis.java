/*
 * Stand-in for the maker's analytics SDK (com.lordalia.analysis), which no registry serves: it keeps
 * the settings it is given and writes them to the log; nothing is sent anywhere.
 */
package com.lordalia.analysis;

import android.content.Context;
import android.util.Log;

public class Analysis {
    private static final String TAG = "Analysis";
    private static String appId;
    private static String channel;
    private static boolean exceptionAnalysis;
    private static boolean debug;

    public static void setAppID(String id) {
        appId = id;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setExceptionAnalysis(boolean enabled) {
        exceptionAnalysis = enabled;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " exceptions=" + exceptionAnalysis + " debug=" + debug);
    }
}
