package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

/**
 * The game's off-line record (OFFLINE_GAME), fetched once the game's parameters are loaded: whether
 * login and registration are still open. Without a record both stay open.
 */
public class OfflineManager {
    private static final String TAG = "OfflineManager";
    private static OfflineManager instance;
    private OfflineGame offlineGame;

    public static synchronized OfflineManager getInstance() {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    public void init() {
        Api.checkGameAppClose(String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback<OfflineGame>() {
            @Override
            public void onResponse(OfflineGame game) {
                offlineGame = game;
            }

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "off-line check failed: " + e.getMessage());
            }
        });
    }

    /** True when the game is closed for login: a record whose loginStatus is not "1". */
    public boolean closeLogin() {
        return offlineGame != null && !"1".equals(offlineGame.getLoginStatus());
    }

    public OfflineGame getOffineGame() {
        return offlineGame;
    }
}
