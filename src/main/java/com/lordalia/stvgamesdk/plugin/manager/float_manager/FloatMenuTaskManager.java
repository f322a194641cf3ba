package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;

/**
 * Timer hub of the tips over the game, on the main thread: the marquee notices (during play through
 * MarqueeSplashTask, from login on through MarqueeLoginTask), each shown at once and again every
 * intervalTime minutes when that is set; the remaining play-time prompt and the coupon reminder,
 * shown once in the top bar. Each set* names what the next start* runs; stopPolling cancels all.
 */
public class FloatMenuTaskManager {
    private static FloatMenuTaskManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MarqueeBean.MarqueeBeanData marqueeData;
    private MarqueeBean.MarqueeBeanData marqueeLoginData;
    private AvailableTime availableTime;
    private AvailableCouponBean.AvailableCouponData couponData;

    public static synchronized FloatMenuTaskManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuTaskManager();
        }
        return instance;
    }

    public void setMarqueeData(MarqueeBean.MarqueeBeanData data) {
        marqueeData = data;
    }

    public void startPollingMarquee() {
        final MarqueeBean.MarqueeBeanData data = marqueeData;
        repeat(data, new Runnable() {
            @Override
            public void run() {
                MarqueeSplashTask.getInstance().show(data);
            }
        });
    }

    public void setMarqueeLoginData(MarqueeBean.MarqueeBeanData data) {
        marqueeLoginData = data;
    }

    public void startPollingMarqueeLogin() {
        final MarqueeBean.MarqueeBeanData data = marqueeLoginData;
        repeat(data, new Runnable() {
            @Override
            public void run() {
                MarqueeLoginTask.getInstance().show(data);
            }
        });
    }

    public void setAvailableTimeData(AvailableTime time) {
        availableTime = time;
    }

    public void startPollingTimer() {
        if (availableTime != null) {
            showTip(availableTime.getMsg());
        }
    }

    public void setAvailableCouponData(AvailableCouponBean.AvailableCouponData data) {
        couponData = data;
    }

    public void startPollingCoupon() {
        if (couponData != null) {
            showTip(couponData.getMsg());
        }
    }

    public void stopPolling() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Runs the task now and, when the notice has an interval, again every intervalTime minutes. */
    private void repeat(final MarqueeBean.MarqueeBeanData data, final Runnable show) {
        if (data == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                show.run();
                if (data.getIntervalTime() > 0) {
                    handler.postDelayed(this, data.getIntervalTime() * 60 * 1000L);
                }
            }
        });
    }

    private void showTip(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text) && Launcher.activity != null) {
                    MenubarManager.setMarqueeContent(new MarqueeBean.MarqueeBeanData(text));
                    MenubarManager.getInstance(Launcher.activity).showMenuBar();
                }
            }
        });
    }
}
