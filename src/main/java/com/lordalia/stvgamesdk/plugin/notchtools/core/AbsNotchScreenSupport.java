package com.lordalia.stvgamesdk.plugin.notchtools.core;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen handling for screens with a notch. Subclasses tell whether the window has a notch
 * and how high it is; the full-screen switches apply the flags and report both facts.
 */
public abstract class AbsNotchScreenSupport {

    public abstract boolean isNotchScreen(Window window);

    public abstract int getNotchHeight(Window window);

    /** Full screen; the content stays out of the notch area. */
    public void fullScreenDontUseStatus(Activity activity, OnNotchCallBack notchCallBack) {
        fullScreen(activity, notchCallBack, false);
    }

    /** Full screen; the content also fills the notch area beside the status bar. */
    public void fullScreenUseStatus(Activity activity, OnNotchCallBack notchCallBack) {
        fullScreen(activity, notchCallBack, true);
    }

    private void fullScreen(Activity activity, OnNotchCallBack notchCallBack, boolean useNotch) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = useNotch
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(lp);
        }
        if (notchCallBack != null) {
            notchCallBack.onNotchPropertyCallback(isNotchScreen(window), getNotchHeight(window));
        }
    }
}
