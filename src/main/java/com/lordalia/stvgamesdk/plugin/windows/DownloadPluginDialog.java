/*
 * Tracks the shared UpdateDownloader state on the progress bar's message queue. show() posts the
 * refresh runnable, which writes the percentage to the bar and the label and reposts itself every
 * 500 ms while the dialog is showing. dismiss() removes it before closing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.UpdateDownloader;

/**
 * Progress of the plugin self-update download, read from UpdateDownloader twice a second while
 * shown.
 */
public class DownloadPluginDialog extends BaseDialog {
    private ProgressBar pbProgress;
    private TextView tvPercent;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            UpdateDownloader.UpdateState state = UpdateDownloader.getInstance().getUpdateState();
            // Shows 0 until there is a state with a positive file length, so buildProgressInt is
            // called only once a length is known.
            int progress = state == null || state.fileLength <= 0 ? 0 : state.buildProgressInt();
            pbProgress.setProgress(progress);
            tvPercent.setText(progress + "%");
            // Reposting stops once the dialog is no longer showing, and dismiss also removes a run
            // that is already queued.
            if (isShowing()) {
                pbProgress.postDelayed(this, 500);
            }
        }
    };

    public DownloadPluginDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_download_plugin;
    }

    @Override
    public void initView(View view) {
        pbProgress = (ProgressBar) view.findViewById(R.id.pb_plugin_progress);
        tvPercent = (TextView) view.findViewById(R.id.tv_plugin_percent);
    }

    @Override
    public void show() {
        super.show();
        // Posted rather than run directly, so the first read happens on a later pass of the UI
        // thread after show().
        pbProgress.post(refresh);
    }

    @Override
    public void dismiss() {
        pbProgress.removeCallbacks(refresh);
        super.dismiss();
    }
}
