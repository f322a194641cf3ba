/*
 * Runs the heartbeat as a self-rescheduling Runnable on a main-looper Handler. startLoginLimit
 * posts it once, each run sends one request, and the reply schedules the next run. stopLoginLimit
 * clears the running flag, bumps the generation and removes queued runs. The notice instance is
 * reused until Launcher.activity refers to a different object.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The anti-addiction heartbeat of a certified user: while running it reports the signed-in user to
 * POST_LOGIN_STATE every five minutes (sooner when less play time remains). An answer with a
 * userLoginStatus other than 0 means the play limit is reached: the reports stop and the addiction
 * notice shows the server's message, ending the game when confirmed.
 */
public class PostStateThread {
    private static final String TAG = "PostStateThread";
    private static final long INTERVAL = 5 * 60 * 1000L;
    private static final PostStateThread INSTANCE = new PostStateThread();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    /**
     * Bumped by each stopLoginLimit; a request captures it and its reply acts only if it still
     * matches. For example, a request sent at 3 followed by a stop and a start leaves 4, so the
     * old reply does nothing and starts no second chain.
     */
    private int generation;
    private AddictionDialog addictionDialog;
    private Context addictionDialogActivity;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            postState();
        }
    };

    public static PostStateThread getInstance() {
        return INSTANCE;
    }

    public void startLoginLimit() {
        // Keeps a second start from posting a second report chain while one is still alive.
        if (running) {
            return;
        }
        running = true;
        handler.post(report);
    }

    public void stopLoginLimit() {
        running = false;
        generation++;
        // Drops a delayed report already queued; a request already sent is filtered by the
        // generation check instead.
        handler.removeCallbacks(report);
    }

    /** The one notice instance (made on the game's activity); the caller sets the name and shows it. */
    public AddictionDialog getAddictionDialog(String tips) {
        // Compared by reference: a changed Launcher.activity gets a fresh dialog built on it,
        // otherwise the old instance is kept and only its tips change.
        if (addictionDialog == null || addictionDialogActivity != Launcher.activity) {
            addictionDialogActivity = Launcher.activity;
            addictionDialog = new AddictionDialog(Launcher.activity);
        }
        addictionDialog.setTips(tips);
        return addictionDialog;
    }

    private void postState() {
        if (!running) {
            return;
        }
        final int gen = generation;
        Context context = BaseApplication.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("xyAccount", InitInfo.getXyCloudUsername(context));
        params.put("appId", String.valueOf(Launcher.mAppId));
        Api.request(ApiConstant.POST_LOGIN_STATE, params, new JsonCallback<LoginState>() {
            @Override
            public void onResponse(LoginState state) {
                if (!running || gen != generation) {
                    return;
                }
                if (state.getUserLoginStatus() != 0) {
                    // Stops first, so no further report runs while the notice is up; the notice is
                    // then set to end the game and not to close on Back.
                    stopLoginLimit();
                    AddictionDialog dialog = getAddictionDialog(state.getMessage());
                    dialog.exitGame = true;
                    dialog.isCancellable(false);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    return;
                }
                long next = INTERVAL;
                Integer minutes = state.getTimeRemaining();
                // Shortens the wait when the remaining time is positive and under five minutes.
                // For example, 3 minutes gives 180000 ms instead of 300000, while null, 0 or 7
                // minutes keep the full interval.
                if (minutes != null && minutes > 0 && minutes * 60 * 1000L < INTERVAL) {
                    next = minutes * 60 * 1000L;
                }
                handler.postDelayed(report, next);
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "state report failed: " + e);
                // A failed report is retried after the full interval, unless the heartbeat was
                // stopped in the meantime.
                if (running && gen == generation) {
                    handler.postDelayed(report, INTERVAL);
                }
            }
        });
    }
}
