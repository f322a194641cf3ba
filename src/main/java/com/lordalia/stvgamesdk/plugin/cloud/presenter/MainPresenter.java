package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudStreamStopDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Runs the stream client (Launcher.presenter): sign-in first, then the game is streamed
 * (PlayerViewManager) and the cloud instance gets the account when it asks for it. It turns the
 * stream's messages into the cloud prompts, sends the heartbeat while the account has play time
 * and ends an idle session. Messages (Bundle "type"): 12288 raw status of the streaming SDK
 * ("status", "data"); 4128 waiting for a place in the queue; 4129 place in the queue ("queueInfo");
 * 4131 stream ready; 4102 stream stopped; 4130 fatal: the player closes and the app exits.
 */
public class MainPresenter {
    private static final String TAG = "MainPresenter";
    private static final String KEY_VIP_EXPIRED = "cloud_vip_expired";
    private static final long HEARTBEAT_PERIOD = 60 * 1000;
    private static final long IDLE_LIMIT = 30 * 60 * 1000;
    private static MainPresenter instance;

    public interface PlayStatusListener {
        void onPlay();

        void onStop();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginInfo4Cloud loginInfo;
    private PlayStatusListener playStatusListener;
    private volatile boolean streamPlaying;
    private boolean heartBeating;
    private QueueDialog queueDialog;
    private Activity queueDialogActivity;
    private CloudStreamStopDialog streamStopDialog;
    private Activity streamStopDialogActivity;

    private final Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            handler.postDelayed(this, HEARTBEAT_PERIOD);
        }
    };

    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            LOG.i(TAG, "no input for " + IDLE_LIMIT / 60000 + " min, session ends");
            onMessageReceive(4130);
        }
    };

    public static synchronized MainPresenter getInstance() {
        if (instance == null) {
            instance = new MainPresenter();
        }
        return instance;
    }

    public static String getMqttAndroidId() {
        return MQTTHelper.getAndroidId();
    }

    /** Stream client start: the sign-in runs here first; onLoginComplete then starts the game. */
    public void init() {
        new UserLoginEvent().run();
    }

    /** Each sign-in: the previous account's heartbeat and VIP state go. */
    public void initPresenter() {
        stopHeartBeat();
        CloudVipManager.getInstance().releaseVipInfo();
    }

    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    /** The first sign-in of the stream client: kept for the cloud instance, and the game starts. */
    public void onLoginComplete(LoginInfo4Cloud info) {
        loginInfo = info;
        PlayerViewManager.getInstance().playGame();
    }

    /** Replaces the listener; it hears onPlay at once when the stream is already up. */
    public void setPlayStatusListener(PlayStatusListener listener) {
        playStatusListener = listener;
        if (streamPlaying && listener != null) {
            listener.onPlay();
        }
    }

    public boolean isStreamPlaying() {
        return streamPlaying;
    }

    public void onMessageReceive(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        onMessageReceive(bundle);
    }

    public void onMessageReceive(final Bundle bundle) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onMessageReceive(bundle);
                }
            });
            return;
        }
        int type = bundle.getInt("type");
        switch (type) {
            case 12288:
                LOG.i(TAG, "stream status " + bundle.getInt("status") + " " + bundle.getString("data"));
                break;
            case 4128:
                showQueue("");
                break;
            case 4129:
                showQueue(bundle.getString("queueInfo"));
                break;
            case 4131:
                onStreamReady();
                break;
            case 4102:
                endStream();
                if (Launcher.activity != null && !Launcher.activity.isFinishing()) {
                    if (streamStopDialog == null || streamStopDialogActivity != Launcher.activity) {
                        streamStopDialogActivity = Launcher.activity;
                        streamStopDialog = new CloudStreamStopDialog(Launcher.activity);
                    }
                    streamStopDialog.show();
                }
                break;
            case 4130:
                endStream();
                PlayerViewManager.getInstance().stopGame();
                if (Launcher.getInstance() != null) {
                    Launcher.getInstance().exitSystem();
                } else if (Launcher.activity != null) {
                    Launcher.activity.finish();
                }
                break;
            default:
                LOG.i(TAG, "message " + type);
        }
    }

    private void showQueue(String text) {
        if (Launcher.activity == null) {
            return;
        }
        if (queueDialog == null || queueDialogActivity != Launcher.activity) {
            queueDialogActivity = Launcher.activity;
            queueDialog = new QueueDialog(Launcher.activity);
        }
        queueDialog.setTvQueueNum(text);
        if (!queueDialog.isShowing()) {
            queueDialog.show();
        }
    }

    private void onStreamReady() {
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
        }
        if (streamStopDialog != null) {
            streamStopDialog.dismiss();
        }
        streamPlaying = true;
        resetTimer();
        // The player window has just come up over everything: a VIP-expired prompt goes back on top.
        CloudVipManager.getInstance().isExpiredDialogShow();
        if (playStatusListener != null) {
            playStatusListener.onPlay();
        }
    }

    private void endStream() {
        boolean wasPlaying = streamPlaying;
        streamPlaying = false;
        ThreadUtils.getInstance().stopTimer();
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
        }
        if (wasPlaying && playStatusListener != null) {
            playStatusListener.onStop();
        }
    }

    public void switchResolution(int index) {
        PlayerViewManager.getInstance().switchResolution(index);
    }

    /** Any input: the idle countdown of a running stream starts over. */
    public void resetTimer() {
        if (streamPlaying) {
            ThreadUtils.getInstance().startTimer(idle, IDLE_LIMIT);
        }
    }

    /** While the account has play time: a heartbeat now and every minute. */
    public void startHeartBeat() {
        if (heartBeating) {
            return;
        }
        heartBeating = true;
        handler.post(heartBeat);
    }

    public void stopHeartBeat() {
        heartBeating = false;
        handler.removeCallbacks(heartBeat);
    }

    public void cancelHeartBeat() {
        stopHeartBeat();
    }

    private void sendHeartBeat() {
        Activity activity = Launcher.activity;
        if (activity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", getMqttAndroidId());
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", InitInfo.getXyCloudUsername(activity));
        OkHttpUtils.post().url(ApiConstant.GET_HEARTBEAT_APPEAR).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.e(TAG, "heartbeat failed: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    /**
     * The account's play time is used up (kind 0: free time, 1: its time package): the heartbeat
     * stops and a prompt offers the VIP mall (entry 2) or leaving the game. A purchase restarts
     * the heartbeat; the prompt closes itself.
     */
    public void onNonVipDepletion(AvailableTime availableTime, int kind) {
        stopHeartBeat();
        if (Launcher.activity == null) {
            return;
        }
        final DurationHintSingleDialog dialog = new DurationHintSingleDialog(Launcher.activity);
        dialog.getHintTime(availableTime.getMsg());
        if (kind == 0) {
            dialog.setType(1);
        }
        dialog.setBtn_left_text("开通会员");
        dialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudVipManager.getInstance().openVipMall(2, new CloudVipManager.OnVipChargeListener() {
                    @Override
                    public void onRechargeSuccess() {
                        startHeartBeat();
                    }

                    @Override
                    public void onRechargeFailure(int errorCode, String errorMsg) {
                    }
                });
            }
        });
        dialog.setBtn_right_text("退出游戏");
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onMessageReceive(4130);
            }
        });
        StreamDialogHelper.getInstance().showDialog(dialog);
    }

    /** A message to the game in the cloud instance (e.g. 4114: the account was switched here). */
    public void sendMsg2Host(int type) {
        PlayerViewManager.getInstance().sendHostMessage(type);
    }

    /** The stream SDK chosen for this run (cleared on exit by CloudUtil.clearSdkType). */
    public String getCloudSdkType(String defaultType) {
        Activity activity = Launcher.activity;
        return activity == null ? defaultType : PreferenceUitl.getInstance(activity).getString(CloudUtil.SDK_TYPE, defaultType);
    }

    /** Whether the VIP-expired prompt was shown already (it shows once per expiry). */
    public boolean isHasVipExpiredKey() {
        return Launcher.activity != null && PreferenceUitl.getInstance(Launcher.activity).hasKey(KEY_VIP_EXPIRED);
    }

    public void setVipExpired(boolean expired) {
        if (Launcher.activity == null) {
            return;
        }
        if (expired) {
            PreferenceUitl.getInstance(Launcher.activity).saveBoolean(KEY_VIP_EXPIRED, true);
        } else {
            removeVipExpiredKey();
        }
    }

    public void removeVipExpiredKey() {
        if (Launcher.activity != null) {
            PreferenceUitl.getInstance(Launcher.activity).remove(KEY_VIP_EXPIRED);
        }
    }
}
