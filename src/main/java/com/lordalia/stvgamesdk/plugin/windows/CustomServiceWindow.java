package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

/**
 * Customer service on a TV: the QR code of the players' QQ group, its number and the service
 * phone.
 */
public class CustomServiceWindow extends StatusHintDialog {

    public CustomServiceWindow(Context context) {
        super(context);
        DatConfigManager config = DatConfigManager.getInstance();
        setTitle("联系客服");
        String desc = "官方交流QQ群: " + config.getServiceQQ();
        if (!TextUtils.isEmpty(config.getServicePhoneNumber())) {
            desc += "\n客服电话: " + config.getServicePhoneNumber();
        }
        setDesc(desc);
        if (!TextUtils.isEmpty(config.getServiceQQQr())) {
            ((ImageView) findViewById(R.id.iv_status)).setImageBitmap(
                    QRCodeUtil.generateQrCodeBitmap(context, config.getServiceQQQr(), null));
        }
        setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the button only closes the window
            }
        });
    }
}
