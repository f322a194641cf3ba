package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * Entry point of the SDK's selector helpers for a context.
 */
public class YSelector {
    private final Context context;

    private YSelector(Context context) {
        this.context = context;
    }

    public static YSelector of(Context context) {
        return new YSelector(context);
    }
}
