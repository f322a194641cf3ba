package com.lordalia.paylib.pay;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The TV cashier for portrait screens: QRCodeDialog with a portrait layout of the same views.
 */
public class QRCodePortraitDialog extends QRCodeDialog {

    public QRCodePortraitDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_qr_code_portrait;
    }
}
