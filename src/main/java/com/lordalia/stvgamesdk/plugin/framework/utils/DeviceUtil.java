package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

/**
 * Device state as seen from a window.
 */
public class DeviceUtil {

    /**
     * Whether the soft keyboard covers part of the dialog's window: the visible frame ends more
     * than a quarter of the window above its bottom.
     */
    public static boolean isSoftShowing(Dialog dialog) {
        if (dialog.getWindow() == null) {
            return false;
        }
        View decor = dialog.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        return height - visible.bottom > height / 4;
    }
}
