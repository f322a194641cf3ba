/*
 * Keeps two static scale factors from design pixels to real pixels; initDisplayParams sets them
 * and the int4scal methods apply them.
 */
package com.lordalia.paylib.view;

import android.content.Context;

/**
 * Scales the payment views, drawn for a 1920x1080 design, to the real screen.
 */
public class DisplayHelper extends com.lordalia.stvgamesdk.plugin.utils.DisplayHelper {
    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;

    private static float scaleX = 1f;
    private static float scaleY = 1f;

    private DisplayHelper(Context context) {
        super(context);
    }

    /**
     * The longer side counts as width, so the scales are the same in portrait and landscape. On
     * 1280x720 both are 0.6667, and int4scalX(300) gives 200. Before this runs, both scales are 1.
     */
    public static void initDisplayParams(Context context) {
        int[] size = getRealScreenSize(context);
        int w = Math.max(size[0], size[1]);
        int h = Math.min(size[0], size[1]);
        scaleX = w / DESIGN_WIDTH;
        scaleY = h / DESIGN_HEIGHT;
    }

    public static int int4scalX(int px) {
        return Math.round(px * scaleX);
    }

    public static int int4scalY(int px) {
        return Math.round(px * scaleY);
    }
}
