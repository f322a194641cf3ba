package com.lordalia.stvgamesdk.plugin.constant;

/**
 * The plugin's own version, shown to the user and sent in the request header.
 */
public class PluginConstants {
    public static final String SDK_VERSION_NAME = "1.0.0";
    public static final int SDK_VERSION_CODE = 100;
}
