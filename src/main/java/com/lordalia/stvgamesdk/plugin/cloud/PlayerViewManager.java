package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The stream client's player window: created on the game's Activity when the game is to be
 * played, kept in step with that Activity's lifecycle, and the way events go to and come from the
 * game in the cloud instance. Without a window (native game, nothing playing) sending is a no-op.
 */
public class PlayerViewManager {
    private static final String TAG = "PlayerViewManager";
    private static final PlayerViewManager INSTANCE = new PlayerViewManager();

    private BasePlayerWindow window;
    private boolean lifecycleFollowed;

    public static PlayerViewManager getInstance() {
        return INSTANCE;
    }

    /** Stream client start: the player window follows the game Activity's lifecycle from now on. */
    public void init() {
        Activity activity = Launcher.activity;
        if (activity == null || lifecycleFollowed) {
            return;
        }
        lifecycleFollowed = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean stopped;

            @Override
            public void onActivityStarted(Activity a) {
                if (a != Launcher.activity) {
                    return;
                }
                if (window != null) {
                    if (stopped) {
                        window.onRestart();
                    }
                    window.onStarted();
                }
                stopped = false;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == Launcher.activity && window != null) {
                    window.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == Launcher.activity && window != null) {
                    window.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a != Launcher.activity) {
                    return;
                }
                stopped = true;
                if (window != null) {
                    window.onStop();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** Shows the player window and streams this package's game; nothing while a session is up. */
    public void playGame() {
        Activity activity = Launcher.activity;
        if (activity == null || (window != null && window.isShowing())) {
            return;
        }
        if (window == null) {
            window = new HaiMaPlayerWindow(activity);
        }
        window.show();
        window.playGame(activity.getPackageName());
    }

    public void stopGame() {
        if (window != null) {
            window.stopGame();
            window.dismiss();
            window = null;
        }
    }

    public void switchResolution(int index) {
        if (window != null) {
            window.switchResolution(index);
        }
    }

    public void sendLoginResult(LoginInfo4Cloud info) {
        Map<String, Object> value = new HashMap<>();
        value.put("loginType", info.getLoginType());
        value.put("userName", info.getUserName());
        value.put("accessToken", info.getAccessToken());
        value.put("xyAccount", info.getXyAccount());
        sendEvent("loginResult", value);
    }

    public void sendLogoutSuccess() {
        sendEvent("logoutSuccess", null);
    }

    public void sendLogoutFailure() {
        sendEvent("logoutFailure", null);
    }

    /** code 0 paid, -1 failed, -2 cancelled. The pay flow is over, so the VIP mall stops waiting. */
    public void sendPayResult(int payType, int code, String message) {
        if (CloudUtil.isStreamApp()) {
            CloudVipManager.getInstance().hideCloudVipViewLoading();
        }
        Map<String, Object> value = new HashMap<>();
        value.put("payType", payType);
        value.put("code", code);
        value.put("message", message);
        sendEvent("payResult", value);
    }

    /** A message of the stream client to the cloud instance (e.g. 4114: the account was switched). */
    public void sendHostMessage(int type) {
        Map<String, Object> value = new HashMap<>();
        value.put("type", type);
        sendEvent("hostMsg", value);
    }

    private void sendEvent(String event, Map<String, Object> value) {
        if (window == null) {
            return;
        }
        ApiEventMsg msg = new ApiEventMsg(event);
        msg.setValue(value);
        window.sendCloudMessage(GsonUtil.bean2Json(msg));
    }

    /**
     * An event from the game in the cloud instance: "login" runs the sign-in here (its result goes
     * back as "loginResult"), "logout" {type} goes through the exit for a request sent as a message
     * (0: exit, the stream stopped; 1: logout), "syncFile"
     * stores the file under this side's mirror path. Anything else is logged.
     */
    public void analysisEvent(String payload) {
        ApiEventMsg msg = GsonUtil.parseJsonToBean(payload, ApiEventMsg.class);
        String event = msg == null ? null : msg.getEvent();
        LOG.i(TAG, "event from cloud: " + payload);
        if ("login".equals(event)) {
            new UserLoginEvent().run();
        } else if ("logout".equals(event) && Launcher.getInstance() != null) {
            Object type = msg.getValue() == null ? null : msg.getValue().get("type");
            Launcher.getInstance().onShowExit(type instanceof Number ? ((Number) type).intValue() : 0);
        } else if (FileSyncManager.EVENT.equals(event)) {
            FileSyncManager.getInstance().receiveBase64File(msg.getValue(), new FileSyncManager.ReceiveHandle() {
                @Override
                public String destFile(String path) {
                    return FileSyncManager.getInstance().getStreamFile(path);
                }
            });
        }
    }
}
