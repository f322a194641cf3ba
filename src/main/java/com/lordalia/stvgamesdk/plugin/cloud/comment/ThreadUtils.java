package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Handler;
import android.os.Looper;

/**
 * The stream session's one timer, run on the main thread: starting it again replaces the pending
 * task.
 */
public class ThreadUtils {
    private static final ThreadUtils INSTANCE = new ThreadUtils();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void startTimer(Runnable task, long delayMs) {
        stopTimer();
        this.task = task;
        handler.postDelayed(task, delayMs);
    }

    public synchronized void stopTimer() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
