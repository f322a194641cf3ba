package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Hook run when a coupon flow ends (a claim was sent). Nothing in the SDK waits on it today.
 */
public class EventUtils {
    private static final EventUtils INSTANCE = new EventUtils();

    public static EventUtils getInstance() {
        return INSTANCE;
    }

    public void executeOnDismess() {
        LOG.i("EventUtils", "coupon flow finished");
    }
}
