/*
 * Offers two ways to tap a point given in window pixels. sendTouchClick injects a down and an up
 * through Instrumentation on a new thread. sendTouchClickEvent hands both events straight to the
 * current Launcher activity on the main thread. Both share one down time, with the up stamped 50
 * ms after the down, and neither call waits for the tap to be handled.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * Taps on the game screen made by the SDK (key-to-touch mapping, auto fight).
 */
public class InstrumentationHelper {
    private static final InstrumentationHelper INSTANCE = new InstrumentationHelper();

    public static InstrumentationHelper getInstance() {
        return INSTANCE;
    }

    /** Injects a tap through Instrumentation; runs on a worker thread as injection must. */
    public void sendTouchClick(final float x, final float y) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // sendPointerSync blocks until each event is handled; any failure is only
                    // logged and the tap is dropped.
                    Instrumentation inst = new Instrumentation();
                    long t = SystemClock.uptimeMillis();
                    inst.sendPointerSync(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    inst.sendPointerSync(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                } catch (Exception e) {
                    LOG.e("InstrumentationHelper", "tap failed: " + e.getMessage());
                }
            }
        }).start();
    }

    /** Dispatches a tap to the game activity's window on the main thread. */
    public void sendTouchClickEvent(final float x, final float y) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = Launcher.activity;
                // When there is no game activity, the tap is dropped without any message.
                if (activity == null) {
                    return;
                }
                long t = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
                MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
                activity.dispatchTouchEvent(down);
                activity.dispatchTouchEvent(up);
                // Both events were obtained here and are not kept after dispatch, so they go back
                // to the pool.
                down.recycle();
                up.recycle();
            }
        });
    }
}
