package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * GPU facts for the request headers: the highest OpenGL ES version the device supports.
 */
public class GpuGlServiceView {

    /** e.g. "3.2"; "" when it cannot be read. */
    public static String getMaxOpenGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }
}
