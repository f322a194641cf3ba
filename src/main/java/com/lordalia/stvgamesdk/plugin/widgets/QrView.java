package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

/**
 * Shows the QR code of the phone-version link that the notices delivered (QrViewManager) while
 * started; hidden when there is no link.
 */
public class QrView extends ImageView {

    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** type: where the code is shown (1 = over a window). */
    public void start(int type) {
        String url = QrViewManager.getInstance().getUrl();
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
            return;
        }
        setImageBitmap(QRCodeUtil.generateQrCodeBitmap(getContext(), url, null));
        setVisibility(VISIBLE);
    }

    public void stop() {
        setImageDrawable(null);
    }
}
