/*
 * Returns this application's package name, read from the BaseApplication instance.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * Facts about this application's package.
 */
public class PackageUtil {

    public static String getPackageName() {
        return BaseApplication.getApplication().getPackageName();
    }
}
