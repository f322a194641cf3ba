package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The overlay with the signed-in player's name over the game; on logout and release it is taken
 * down.
 */
public class UserNameManager {
    private static UserNameManager instance;

    private final WindowManager windowManager;
    private View nameView;

    private UserNameManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized UserNameManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserNameManager(context);
        }
        return instance;
    }

    public void hide() {
        if (nameView != null) {
            windowManager.removeView(nameView);
            nameView = null;
        }
    }
}
