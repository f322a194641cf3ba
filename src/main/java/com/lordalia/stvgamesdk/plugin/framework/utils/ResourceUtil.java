package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.graphics.drawable.Drawable;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * Resources of the application, without a Context at the call site.
 */
public class ResourceUtil {

    public static Drawable getDrawable(int resId) {
        return BaseApplication.getApplication().getResources().getDrawable(resId);
    }

    public static String[] getStringArray(int resId) {
        return BaseApplication.getApplication().getResources().getStringArray(resId);
    }
}
