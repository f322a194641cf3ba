package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * Shows the marquee notices that run during play: each one FloatMenuTaskManager finds due goes to
 * the listener (the launcher, which puts it in the top bar).
 */
public class MarqueeSplashTask {
    private static MarqueeSplashTask instance;
    private OnShowSplashTipsListener listener;

    public interface OnShowSplashTipsListener {
        void onShowSplashTips(MarqueeBean.MarqueeBeanData data);
    }

    public static synchronized MarqueeSplashTask getInstance() {
        if (instance == null) {
            instance = new MarqueeSplashTask();
        }
        return instance;
    }

    public void setOnShowSplashTips(OnShowSplashTipsListener listener) {
        this.listener = listener;
    }

    public void show(MarqueeBean.MarqueeBeanData data) {
        if (listener != null && data != null) {
            listener.onShowSplashTips(data);
        }
    }
}
