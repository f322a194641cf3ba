/*
 * Offers the user a choice to download the game or cancel, with a QR code layout alongside. The QR
 * layout starts when the dialog is shown and stops when it is dismissed. Both buttons share one
 * click handler that resets the launcher presenter's timer before acting.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 游戏下载弹框
 */

public class DownloadTipsDialog extends BaseDialog implements View.OnClickListener {

    private final DownloadListener listener;
    private Context context;
    private QrCodeLayout qrCodeLayout;

    public DownloadTipsDialog(@NonNull Context context, DownloadListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_downlad_tips;
    }

    @Override
    public void initView(View view) {
        Button btuDownload = (Button) view.findViewById(R.id.btu_download);
        Button btuCancel = (Button) view.findViewById(R.id.btu_cancel);
        qrCodeLayout = (QrCodeLayout) view.findViewById(R.id.qr_code_layout);

        btuDownload.setOnClickListener(this);
        btuCancel.setOnClickListener(this);


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stopping here pairs with the start in onShow, so the QR layout runs only while
                // the dialog is visible.
                qrCodeLayout.stop();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrCodeLayout.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Either button resets the presenter's timer before its own action.
        if (Launcher.presenter != null){
            Launcher.presenter.resetTimer();
        }
        if (v.getId() == R.id.btu_download){
            // Without a listener, the download button still closes the dialog but starts nothing.
            if (listener != null){
                listener.startDownload();
            }
            dismiss();
        }else if (v.getId() == R.id.btu_cancel){
            dismiss();
        }
    }
}
