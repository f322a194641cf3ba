package com.lordalia.stvgamesdk.plugin.widgets;

/**
 * Told by an H5CloudQrView when its QR code has been scanned.
 */
public interface CloudQRCallback {
    void onFinish();
}
