package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud instance's side of the link to the stream client. Events (ApiEventMsg JSON) go out as
 * broadcasts (ACTION_SEND, extra EXTRA_MESSAGE) to the streaming service's agent in the instance,
 * which relays them to the client. Events sent before start() (the game's login comes before the
 * SDK's config) wait and go out when start() opens the link.
 */
public class IPCServer {
    public static final String ACTION_SEND = "com.lordalia.stvgamesdk.plugin.cloud.SEND";
    public static final String EXTRA_MESSAGE = "message";
    private static final String TAG = "IPCServer";
    private static final IPCServer INSTANCE = new IPCServer();

    private Context context;
    private final List<String> pending = new ArrayList<>();

    public static IPCServer getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        this.context = context.getApplicationContext();
        for (String json : pending) {
            sendMessage(json);
        }
        pending.clear();
    }

    public synchronized void sendMessage(String json) {
        if (context == null) {
            LOG.i(TAG, "link not open yet, kept: " + json);
            pending.add(json);
            return;
        }
        LOG.i(TAG, "send: " + json);
        context.sendBroadcast(new Intent(ACTION_SEND).putExtra(EXTRA_MESSAGE, json));
    }
}
