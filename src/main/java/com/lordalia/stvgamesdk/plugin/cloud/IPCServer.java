package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The cloud instance's side of the link to the stream client. Events (ApiEventMsg JSON) go out as
 * broadcasts (ACTION_SEND, extra EXTRA_MESSAGE) to the streaming service's agent in the instance,
 * which relays them to the client. Before start() there is no peer and events are dropped.
 */
public class IPCServer {
    public static final String ACTION_SEND = "com.lordalia.stvgamesdk.plugin.cloud.SEND";
    public static final String EXTRA_MESSAGE = "message";
    private static final String TAG = "IPCServer";
    private static final IPCServer INSTANCE = new IPCServer();

    private Context context;

    public static IPCServer getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sendMessage(String json) {
        if (context == null) {
            LOG.i(TAG, "no peer, dropped: " + json);
            return;
        }
        LOG.i(TAG, "send: " + json);
        context.sendBroadcast(new Intent(ACTION_SEND).putExtra(EXTRA_MESSAGE, json));
    }
}
