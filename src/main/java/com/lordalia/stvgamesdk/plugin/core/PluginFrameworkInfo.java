package com.lordalia.stvgamesdk.plugin.core;

/**
 * Version of the host plug-in framework that loaded this plug-in, read once from the host's
 * BuildConfig; 0 and "" when there is no such host (a stand-alone run such as the test host).
 */
public class PluginFrameworkInfo {
    private static final String HOST_BUILD_CONFIG = "com.lordalia.ysdk.BuildConfig";
    private static Integer version;
    private static String versionName;

    public static int getFrameworkVersion() {
        read();
        return version;
    }

    public static String getFrameworkVersionName() {
        read();
        return versionName;
    }

    private static synchronized void read() {
        if (version != null) {
            return;
        }
        version = 0;
        versionName = "";
        try {
            Class<?> config = Class.forName(HOST_BUILD_CONFIG);
            version = config.getField("VERSION_CODE").getInt(null);
            versionName = String.valueOf(config.getField("VERSION_NAME").get(null));
        } catch (Throwable ignored) {
        }
    }
}
