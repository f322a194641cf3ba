package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Launch-failure rules: failed starts and minutes before the game switches start type, check interval, start type (0 native, 1 cloud), forced (1).
 */
public class LauncherErrorConfig {
    private int gameCount;
    private int gameTime;
    private int interval;
    private int startType;
    private int forced;

    public int getGameCount() {
        return gameCount;
    }

    public int getGameTime() {
        return gameTime;
    }

    public int getInterval() {
        return interval;
    }

    public int getStartType() {
        return startType;
    }

    public int getForced() {
        return forced;
    }
}
