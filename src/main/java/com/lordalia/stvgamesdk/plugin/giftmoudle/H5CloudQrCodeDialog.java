package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.windows.QrInfoDialog;

/**
 * A hint with the QR code of the phone version (the drainage link), e.g. for phone-only coupons on
 * a TV.
 */
public class H5CloudQrCodeDialog extends QrInfoDialog {

    public H5CloudQrCodeDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setInfo("下载手机版", content, QrViewManager.getInstance().getUrl());
    }
}
