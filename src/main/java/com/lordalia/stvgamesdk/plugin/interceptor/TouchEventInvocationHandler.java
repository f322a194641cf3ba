package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;

/**
 * Touch filter in front of the window callback, the counterpart of KeyEventInvocationHandler. It
 * reports touch input once (ReportUtils type 2) and keeps a cloud stream's idle timer alive; touches
 * always go on to the window (false).
 */
public class TouchEventInvocationHandler {

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ReportUtils.getInstance().report(2);
        }
        if (CloudUtil.isStreamApp() && DatConfigManager.getInstance().isInitSuccess()) {
            MainPresenter.getInstance().resetTimer();
        }
        return false;
    }
}
