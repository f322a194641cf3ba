package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;
import android.content.res.AssetManager;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.net.URL;

/**
 * Makes the plug-in's resources reachable from the host activity: when the plug-in was loaded by a
 * class loader of its own, the APK that loader reads is added to the activity's assets. When plug-in
 * and app are one APK (the test host) there is nothing to do.
 */
public class ResourceUtils {
    private static final String TAG = "ResourceUtils";
    private static final ResourceUtils INSTANCE = new ResourceUtils();

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    public void injectResource(Activity activity, ClassLoader loader) {
        if (loader == null || loader == activity.getClassLoader()) {
            LOG.i(TAG, "plug-in and host are one APK");
            return;
        }
        try {
            // a dex class loader finds resources inside its APK: jar:file:/path/plugin.apk!/AndroidManifest.xml
            URL manifest = loader.getResource("AndroidManifest.xml");
            String url = manifest == null ? "" : manifest.toString();
            int start = url.indexOf("file:");
            int end = url.indexOf("!/");
            if (start < 0 || end < start) {
                LOG.i(TAG, "no plug-in APK found");
                return;
            }
            String apk = url.substring(start + "file:".length(), end);
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(activity.getAssets(), apk);
        } catch (Throwable e) {
            LOG.e(TAG, "inject failed: " + e);
        }
    }
}
