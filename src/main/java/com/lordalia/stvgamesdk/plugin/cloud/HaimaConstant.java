package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * Settings handed to the streaming SDK.
 */
public class HaimaConstant {
    /** Player configuration passed to TelevisionVideoView.setConfigInfo; empty = the SDK's defaults. */
    public static String config = "";
}
