package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.WindowManager;

/**
 * Device facts for the start-up statistics.
 */
public class GetAppInformationUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The CPU's hardware name and its number of cores. */
    public static String getCpuInfo() {
        return Build.HARDWARE + " x" + Runtime.getRuntime().availableProcessors();
    }

    /** Total and available bytes of the external storage. */
    public static String getSDCardInfo() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return "total:" + stat.getTotalBytes() + " available:" + stat.getAvailableBytes();
    }

    /** The full screen size in pixels: [0] width, [1] height. */
    public static int[] getScreenPixels(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The names of the connected game pads, or "none". */
    public static String getGamePad() {
        StringBuilder names = new StringBuilder();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            int sources = device == null ? 0 : device.getSources();
            if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
                names.append(names.length() > 0 ? "," : "").append(device.getName());
            }
        }
        return names.length() > 0 ? names.toString() : "none";
    }
}
