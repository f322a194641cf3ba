package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Guards against repeated presses.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when this press follows the last one within 500 ms (a repeat to ignore). */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
