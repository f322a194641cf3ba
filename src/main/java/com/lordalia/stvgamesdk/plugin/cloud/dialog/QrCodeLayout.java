package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;

/**
 * The download QR code of the game for one place of the SDK (setShowPosition), loaded and watched
 * while started: the same view as H5CloudQrView, under the name the cloud dialogs use.
 */
public class QrCodeLayout extends H5CloudQrView {

    public QrCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
