package com.lordalia.stvgamesdk.plugin.manager.online_params;

/**
 * Whether the floating menu box is switched on: it is when the online config opens at least one
 * side-bar entry on this channel, so the box has something to offer.
 */
public class FloatBoxManager {
    private static final FloatBoxManager INSTANCE = new FloatBoxManager();

    public static FloatBoxManager getIns() {
        return INSTANCE;
    }

    public boolean isFloatBoxOpen() {
        return !MainConfigManager.getIns().getCurrentChannelOpenConfig(null).isEmpty();
    }
}
