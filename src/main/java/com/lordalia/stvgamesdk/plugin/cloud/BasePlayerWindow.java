package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * A full-screen window that plays a cloud game stream. PlayerViewManager creates it, shows it,
 * starts and stops the game and forwards the Activity's lifecycle to it.
 */
public abstract class BasePlayerWindow extends BaseDialog {

    public BasePlayerWindow(@NonNull Context context) {
        super(context);
    }

    public abstract void playGame(String packageName);

    public abstract void stopGame();

    /** 0 = 720p, 1 = 480p, 2 = 320p. */
    public abstract void switchResolution(int index);

    public abstract void onStarted();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    @Override
    public abstract void onStop();

    /** Sends an event (ApiEventMsg JSON) to the game in the cloud instance. */
    public abstract void sendCloudMessage(String message);

    /** 0 = the loading view is there but cannot be seen, 1 = fully visible. */
    protected void setLoadingViewAlpha(float alpha) {
        Window window = getLoadingView().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }
}
