package com.lordalia.stvgamesdk.plugin.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

/**
 * Remote input: while polling, asks the server every two seconds for text typed on a phone that
 * scanned the input QR of an event id, and hands each text to the listener on the main thread. The
 * account window uses the shared instance; other windows poll with their own.
 */
public class PollingHelp {
    private static final long INTERVAL = 2000;
    private static final PollingHelp INSTANCE = new PollingHelp();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnInputInfoListener listener;
    private String eventId;
    private int generation;

    public interface OnInputInfoListener {
        void onError(String errorMsg);

        void onSuccess(String content);
    }

    public static PollingHelp getInstance() {
        return INSTANCE;
    }

    public void setOnInputInfoListener(OnInputInfoListener listener) {
        this.listener = listener;
    }

    public void startPolling(String eventId) {
        stopPolling();
        this.eventId = eventId;
        handler.postDelayed(poll, INTERVAL);
    }

    public void stopPolling() {
        eventId = null;
        generation++;
        handler.removeCallbacks(poll);
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            final String id = eventId;
            final int gen = generation;
            if (id == null) {
                return;
            }
            Api.getInputInfo(id, new JsonCallback<String>() {
                @Override
                public void onResponse(String content) {
                    if (gen != generation || !id.equals(eventId)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(content) && listener != null) {
                        listener.onSuccess(content);
                    }
                    handler.postDelayed(poll, INTERVAL);
                }

                @Override
                public void onError(Exception e) {
                    if (gen != generation || !id.equals(eventId)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                    handler.postDelayed(poll, INTERVAL);
                }
            });
        }
    };
}
