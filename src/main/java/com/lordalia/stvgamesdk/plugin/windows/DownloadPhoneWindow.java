package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

/**
 * The QR code of the phone version of the game (the link the notices delivered), to scan and
 * download.
 */
public class DownloadPhoneWindow extends StatusHintDialog {

    public DownloadPhoneWindow(Context context) {
        super(context);
        setTitle("下载手机版");
        String url = QrViewManager.getInstance().getUrl();
        if (TextUtils.isEmpty(url)) {
            setDesc("暂无手机版下载地址");
        } else {
            setDesc("使用手机扫描二维码下载手机版");
            ((ImageView) findViewById(R.id.iv_status)).setImageBitmap(QRCodeUtil.generateQrCodeBitmap(context, url, null));
        }
        setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the button only closes the window
            }
        });
    }
}
