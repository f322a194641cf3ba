/*
 * Reports whether an app is installed by asking the platform package manager for its info; one
 * instance, made on first getIns, holds the application context.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.package_manager;

import android.content.Context;

/**
 * Questions about the apps installed on the device.
 */
public class PackageManager {
    private static PackageManager mIns;
    private final Context mContext;

    private PackageManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PackageManager getIns(Context context) {
        if (mIns == null) {
            mIns = new PackageManager(context);
        }
        return mIns;
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the platform knows no such package.
            return false;
        }
    }
}
