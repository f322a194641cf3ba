/*
 * Converts design sizes to device pixels: the single instance measures the display once, keeps the
 * shorter of its width and height, and scales each size by that over 1080. getRealScreenSize
 * prefers the real size from the WindowManager and falls back to the resources' display metrics.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Scales sizes given for a 1080-pixel design to the real screen, by its shorter side.
 */
public class DisplayHelper {
    private static final int DESIGN_MIN_WIDTH = 1080;

    private static DisplayHelper instance;

    private final int realMinWidth;

    protected DisplayHelper(Context context) {
        int[] size = getRealScreenSize(context);
        realMinWidth = Math.min(size[0], size[1]);
    }

    /**
     * The first caller's context fixes the measurement; later contexts are ignored and the screen
     * is never measured again.
     */
    public static synchronized DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    public int getSizeByMinWidth(int designPx) {
        // Example: on a 720x1280 screen realMinWidth is 720, so 300 design pixels become round(300
        // * 720 / 1080) = 200; the float cast keeps the division from truncating before the
        // rounding.
        return Math.round(designPx * (float) realMinWidth / DESIGN_MIN_WIDTH);
    }

    /** {width, height} of the whole display in real pixels. */
    public static int[] getRealScreenSize(Context context) {
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point p = new Point();
            display.getRealSize(p);
            // A zero size counts as unknown and falls through to the display metrics.
            if (p.x > 0 && p.y > 0) {
                return new int[]{p.x, p.y};
            }
        }
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : android.content.res.Resources.getSystem().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenHeight(Context context) {
        return getRealScreenSize(context)[1];
    }
}
