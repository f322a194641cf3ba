/*
 * Shows download progress as a percentage, a bar and a speed, all fed from setDownloadInfo. That
 * method packs the values into a Bundle and posts them to MyHandler, which updates the views and
 * dismisses the dialog when progress reaches 100. The cancel button resets the launcher
 * presenter's timer and hands cancellation to the supplied listener.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CancelDownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class DownloadDialog extends BaseDialog {
    /**
     * Message code that marks progress updates; the handler ignores any other what value.
     */
    private static final int DOWNLOAD_INFO = 0x23c;
    private final CancelDownloadListener downloadListener;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog.
     */
    private final MyHandler myHandler;
    private TextView tvProgress;
    private TextView tvDownloadSpeed;
    private ProgressBar progressBar;
    private Context context;
    private Button cancelButton;

    public DownloadDialog(@NonNull Context context, CancelDownloadListener downloadListener) {
        super(context);
        this.context = context;
        this.downloadListener = downloadListener;
        myHandler = new MyHandler(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_download;
    }

    @Override
    public void initView(View view) {
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        tvDownloadSpeed = (TextView) view.findViewById(R.id.tv_download_speed);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_download_progress);
        cancelButton = (Button) view.findViewById(R.id.btu_download_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Launcher.presenter != null){
                    Launcher.presenter.resetTimer();
                }
                // The dialog closes only when a listener exists; with none, the click resets the
                // timer and leaves the dialog open.
                if (downloadListener != null) {
                    downloadListener.cancelDownload();
                    dismiss();
                }
            }
        });

    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Only hides the cancel button, and only after initView has bound it; calls made before
        // that, or with true, change nothing.
        if (cancelable == false && cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * The values travel in a Message and are applied by MyHandler, so this can be called off the
     * handler's thread. totalLength acts as a percentage from 0 to 100: it is shown with a % sign
     * and passed straight to the progress bar.
     */
    public void setDownloadInfo(long totalLength, double speed) {
        Message msg = myHandler.obtainMessage(DOWNLOAD_INFO);
        Bundle bundle = new Bundle();
        bundle.putLong("progress", totalLength);
        bundle.putDouble("speed",speed);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }


    private static class MyHandler extends Handler {
        private DownloadDialog dialog;

        MyHandler(DownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWNLOAD_INFO) {
                Bundle data = msg.getData();
                long progress = data.getLong("progress");

                dialog.tvProgress.setText(MessageFormat.format("{0}%",progress));
                dialog.progressBar.setProgress((int) progress);
                double speed = data.getDouble("speed");
                // Speed is treated as KB/s: above 1024 it is divided by 1024 and shown with one
                // decimal, so 2560 becomes 2.5MB/s, while 512 shows as 512KB/s.
                if (speed > 1024){
                    String showSpeed = new DecimalFormat("0.0").format((float) speed / 1024);
                    dialog.tvDownloadSpeed.setText(MessageFormat.format("{0}MB/s",showSpeed));
                }else {
                    dialog.tvDownloadSpeed.setText(MessageFormat.format("{0}KB/s",speed));
                }

                // Only an exact 100 closes the dialog, so the final update must report 100.
                if (progress == 100){
                    dialog.dismiss();
                }
            }
        }
    }
}
