package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * The game speed-up: a speed factor (1 = normal) that the game gets as a plugin message while the
 * booster runs. The chosen step (pref "speed_cache", factor = step + 1) and the on/off state
 * survive restarts.
 */
public class GameBoosterHelper {
    private static final String KEY_ON = "speed_booster_on";
    private static final GameBoosterHelper INSTANCE = new GameBoosterHelper();

    public static GameBoosterHelper getInstance() {
        return INSTANCE;
    }

    private PreferenceUitl prefs() {
        return PreferenceUitl.getInstance(BaseApplication.getApplication());
    }

    /** After login: gives the game the saved speed again. */
    public void init() {
        if (getGameBoosterStatus()) {
            send(prefs().getInt("speed_cache", 0) + 1);
        }
    }

    public void setResume() {
        prefs().saveBoolean(KEY_ON, true);
        send(prefs().getInt("speed_cache", 0) + 1);
    }

    public void setPause() {
        prefs().saveBoolean(KEY_ON, false);
        send(1);
    }

    public boolean getGameBoosterStatus() {
        return prefs().getBoolean(KEY_ON, false);
    }

    /** A new speed factor; it reaches the game while the booster runs. */
    public void pushGameBooster(int speed) {
        if (getGameBoosterStatus()) {
            send(speed);
        }
    }

    private void send(int speed) {
        if (Launcher.getInstance() != null) {
            Launcher.getInstance().onPluginMessage("{\"type\":\"gameBooster\",\"speed\":" + speed + "}");
        }
    }
}
