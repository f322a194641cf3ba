package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Starts QR-code scanning in a scanner app; the result comes back to the activity's
 * onActivityResult under {@link #REQUEST_SCAN}.
 */
public class ScannerUtil {
    private static final int REQUEST_SCAN = 0x5C4;
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    public static void intentScanner(Activity activity) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            activity.startActivityForResult(intent, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "未找到扫码应用");
        }
    }
}
