package com.lordalia.stvgamesdk.plugin.cloud.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming within the interval after the last one it let through.
 */
public abstract class AvoidDoubleClick implements View.OnClickListener {
    private final long interval;
    private long lastClick;

    public AvoidDoubleClick(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < interval) {
            return;
        }
        lastClick = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
