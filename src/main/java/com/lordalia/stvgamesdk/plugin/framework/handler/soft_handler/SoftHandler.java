package com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A Handler that holds its receiver only softly, so a pending message does not keep the receiver
 * alive. Messages arriving while no receiver is set are dropped.
 */
public class SoftHandler<T extends SoftHandlerReceiver> extends Handler {
    private SoftReference<T> mReceiver;

    public SoftHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        T receiver = mReceiver == null ? null : mReceiver.get();
        if (receiver != null) {
            receiver.onHandleMessage(msg);
        }
    }
}
