package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One side-bar config entry as the server lists it (GAME_SIDEBAR_CONFIG_PARAMS): the entry's key
 * (e.g. "wallet", "points") with its MainConfig values.
 */
public class MainConfigNew extends MainConfig {
    private String key;

    public String getKey() {
        return key;
    }
}
