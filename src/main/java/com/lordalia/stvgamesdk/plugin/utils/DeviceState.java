/*
 * Collects device facts as plain values, mostly strings: memory and storage in whole MB, screen
 * size in pixels and diagonal inches, the CPU name and frequency read from /proc/cpuinfo, and the
 * app's label. Most methods need a Context, while the CPU and model readers use only system files
 * and Build fields.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Facts about the device: orientation, memory, storage, screen and CPU.
 */
public class DeviceState {

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without the service the MemoryInfo stays zero-filled, so the memory getters report "0".
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** Total memory in MB. */
    public static String getTotalMemory(Context context) {
        // Integer division rounds down to whole MB: 3,221,225,472 bytes gives 3072.
        return String.valueOf(memoryInfo(context).totalMem / (1024 * 1024));
    }

    /** Available memory in MB. */
    public static String getFreeMemory(Context context) {
        return String.valueOf(memoryInfo(context).availMem / (1024 * 1024));
    }

    /** "totalSpace" or "availableSpace" of the app's internal storage, in MB. */
    public static String getInternalSpace(Context context, String type) {
        StatFs fs = new StatFs(context.getFilesDir().getAbsolutePath());
        // Any type other than "availableSpace", including null, returns the total size.
        long bytes = "availableSpace".equals(type) ? fs.getAvailableBytes() : fs.getTotalBytes();
        return String.valueOf(bytes / (1024 * 1024));
    }

    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int[] size = DisplayHelper.getRealScreenSize(context);
        double x = size[0] / (double) dm.xdpi;
        double y = size[1] / (double) dm.ydpi;
        // Each side in inches is its pixel count over that axis's dpi, and the diagonal is rounded
        // to one decimal. For example, 1080 and 1920 px at 401 dpi give about 2.69 and 4.79
        // inches, a diagonal of 5.49, and a result of 5.5.
        return Math.round(Math.sqrt(x * x + y * y) * 10) / 10.0;
    }

    /** The screen in pixels as "width*height". */
    public static String getScreenScale(Context context) {
        int[] size = DisplayHelper.getRealScreenSize(context);
        return size[0] + "*" + size[1];
    }

    /** {model name, frequency} read from /proc/cpuinfo; empty parts where it cannot be read. */
    public static String[] getCpuInfo() {
        String[] info = {"", ""};
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = br.readLine()) != null) {
                String lower = line.toLowerCase(Locale.ROOT);
                int colon = line.indexOf(':');
                // Lines without a colon, such as the blank lines between cores, carry no key-value
                // pair.
                if (colon < 0) continue;
                String value = line.substring(colon + 1).trim();
                // Because && binds tighter than ||, the numeric test applies only to "processor"
                // lines, which skips per-core index lines like "processor : 0". The first matching
                // line wins.
                if (info[0].isEmpty() && (lower.startsWith("hardware") || lower.startsWith("model name")
                        || lower.startsWith("processor") && !value.matches("\\d+"))) {
                    info[0] = value;
                } else if (info[1].isEmpty() && lower.startsWith("cpu mhz")) {
                    info[1] = value;
                }
            }
        } catch (Exception ignored) {
        }
        // When the file is unreadable or names no model, the build's hardware name is used
        // instead.
        if (info[0].isEmpty()) {
            info[0] = Build.HARDWARE;
        }
        return info;
    }

    public static String getCpuString() {
        String[] info = getCpuInfo();
        // The frequency is appended after a space only when one was found.
        return info[1].isEmpty() ? info[0] : info[0] + " " + info[1];
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(ai));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
