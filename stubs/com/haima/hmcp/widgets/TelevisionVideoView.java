/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves: the video view.
 * No stream is rendered; the view stays an empty black area. On the main thread, play(Bundle)
 * reports status 1 (play), play() reports status 102 (ready) and onSuccess, entryQueue reports
 * status 1 again, and a sent message comes back through onMessage after result(true). A switch of
 * resolution is kept in resolution. Nothing is reported after release().
 */
package com.haima.hmcp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.HmcpUIListener;
import com.haima.hmcp.listeners.OnSendMessageListener;

public class TelevisionVideoView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HmcpPlayerListener playerListener;
    private boolean released;
    /** The resolution last switched to (null: the session's first one). */
    public ResolutionInfo resolution;

    public TelevisionVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setUIListener(HmcpUIListener listener) {
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        playerListener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
    }

    public void setConfigInfo(String config) {
    }

    public void play(Bundle bundle) {
        status(1);
    }

    public void play() {
        status(102);
        report(new Runnable() {
            @Override
            public void run() {
                playerListener.onSuccess();
            }
        });
    }

    public void entryQueue() {
        status(1);
    }

    public void reconnection() {
    }

    public void onSwitchResolution(int level, ResolutionInfo info, int rate) {
        resolution = info;
    }

    public void sendMessage(final String payload, MessageType type, final OnSendMessageListener listener) {
        report(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.result(true, "");
                }
                playerListener.onMessage(new Message(payload));
            }
        });
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        release();
    }

    public void onStart() {
    }

    public void onRestart(int playTime) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    private void status(int status) {
        final String json = "{\"status\":" + status + ",\"data\":\"\"}";
        report(new Runnable() {
            @Override
            public void run() {
                playerListener.HmcpPlayerStatus(json);
            }
        });
    }

    private void report(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && playerListener != null) {
                    r.run();
                }
            }
        });
    }
}
