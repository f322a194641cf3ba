package com.lordalia.stvgamesdk.plugin.notchtools.core;

/**
 * Told the notch facts after a full-screen switch.
 */
public interface OnNotchCallBack {
    void onNotchPropertyCallback(boolean isNotchScreen, int notchHeight);
}
