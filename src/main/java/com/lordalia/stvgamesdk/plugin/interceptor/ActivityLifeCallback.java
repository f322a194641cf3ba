package com.lordalia.stvgamesdk.plugin.interceptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Follows the game activity's life cycle. The exit status says whether the game going to the
 * background counts as the player leaving it: set after login, cleared while a login dialog or a
 * channel pay screen is up (they send the player to another app and back). When the game activity
 * stops with the status set, the exit is counted: an analytics event and the host's onExit.
 */
public class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeCallback";
    private static boolean exitStatus;

    public static void setExitStatus(boolean status) {
        exitStatus = status;
    }

    public void listenActivityLifeCallback() {
        Activity activity = Launcher.activity;
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != Launcher.activity || !exitStatus || Launcher.getInstance() == null) {
            return;
        }
        LOG.i(TAG, "game went to the background");
        UMEvent.onEvent(activity, "PROC_onExit");
        Launcher.getInstance().onExit();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
