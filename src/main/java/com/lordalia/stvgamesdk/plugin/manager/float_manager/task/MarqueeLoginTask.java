package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * Shows the marquee notices that start with the login: each one FloatMenuTaskManager finds due goes
 * to the listener (the login flow, which puts it in the top bar).
 */
public class MarqueeLoginTask {
    private static MarqueeLoginTask instance;
    private OnShowLoginTipsListener listener;

    public interface OnShowLoginTipsListener {
        void onShowLoginTips(MarqueeBean.MarqueeBeanData data);
    }

    public static synchronized MarqueeLoginTask getInstance() {
        if (instance == null) {
            instance = new MarqueeLoginTask();
        }
        return instance;
    }

    public void setOnShowloginTips(OnShowLoginTipsListener listener) {
        this.listener = listener;
    }

    public void show(MarqueeBean.MarqueeBeanData data) {
        if (listener != null && data != null) {
            listener.onShowLoginTips(data);
        }
    }
}
