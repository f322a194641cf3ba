/*
 * Answers screen-size and phone-or-TV questions for the UI. The TV test checks the UI mode service
 * first and then the resources' configuration, and initDeviceType stores its result in a static so
 * later calls reuse it. Size getters use the Context's display metrics, falling back to the system
 * resources when it is null. The "real" size getters delegate to DisplayHelper, using index 0 for
 * width and 1 for height.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and the phone / TV decision. The device type is cached by initDeviceType (at launch),
 * so that callers without a Context (isPhone(null)) get the same answer.
 */
public class DensityUtil {
    /** The larger side of the screen in pixels, set at launch. */
    public static int screenWidth;

    /** null until the type has been decided once. */
    private static Boolean sIsTv;

    /**
     * Call this once at launch with a live activity. Until then isTvOption re-detects on every
     * call, and with a null Context it answers phone.
     */
    public static void initDeviceType(Activity activity) {
        sIsTv = detectTv(activity);
    }

    private static boolean detectTv(Context context) {
        if (context == null) {
            return false;
        }
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        // Masking keeps only the device-type bits of uiMode and drops the night-mode bits, so a TV
        // in night mode still matches.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isTvOption(Context context) {
        // Once initDeviceType has run, the cached answer wins over any Context passed here.
        if (sIsTv != null) {
            return sIsTv;
        }
        return detectTv(context);
    }

    public static boolean isPhone(Context context) {
        return !isTvOption(context);
    }

    private static DisplayMetrics metrics(Context context) {
        // With a null Context the system resources are used, so this never fails on null.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Returns the larger of the two sides, which is the same in either orientation: a 1080x1920
     * screen gives 1920.
     */
    public static int getScreenLargeSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getWidthInPx(Context context) {
        return DisplayHelper.getRealScreenSize(context)[0];
    }

    public static int getHeightInPx(Context context) {
        return DisplayHelper.getRealScreenSize(context)[1];
    }

    public static int getRealScreenWidthOfPx(Activity activity) {
        return DisplayHelper.getRealScreenSize(activity)[0];
    }

    public static int getRealScreenHeightOfPx(Activity activity) {
        return DisplayHelper.getRealScreenSize(activity)[1];
    }

    /**
     * Reads the framework's status_bar_height dimension from the system resources, and returns 0
     * when that identifier isn't found.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
