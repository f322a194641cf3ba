package com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A Handler that holds its receiver only softly, so a pending message does not keep the receiver
 * alive. Messages arriving after the receiver was collected are dropped.
 */
public class SoftHandler<T extends SoftHandlerReceiver> extends Handler {
    private SoftReference<T> mReceiver;

    public SoftHandler(Looper looper, T receiver) {
        super(looper);
        mReceiver = new SoftReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        T receiver = mReceiver == null ? null : mReceiver.get();
        if (receiver != null) {
            receiver.onHandleMessage(msg);
        }
    }
}
