package com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler;

import android.os.Message;

/**
 * Receives the messages of a {@link SoftHandler}.
 */
public interface SoftHandlerReceiver {
    void onHandleMessage(Message msg);
}
