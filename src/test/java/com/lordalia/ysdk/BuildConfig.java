package com.lordalia.ysdk;

/**
 * The host's build constants as the plug-in framework that loads this plug-in carries them (read by
 * reflection in core.PluginFrameworkInfo): the tests play a host of framework version 206.
 */
public final class BuildConfig {
    public static final int VERSION_CODE = 206;
    public static final String VERSION_NAME = "2.0.6";
}
