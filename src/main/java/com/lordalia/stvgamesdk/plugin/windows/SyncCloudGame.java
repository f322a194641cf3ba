/*
 * Shows a full-screen, top-anchored dialog holding an H5CloudQrView content area. The content is
 * started when the dialog shows, and stopped and hidden when it is dismissed. The dialog closes
 * itself in three ways: when the content view reports onFinish, on back, or when a main-thread
 * timer posted at show time fires. show makes the content visible again after the dismiss listener
 * has set it to GONE, so the same instance can be shown repeatedly.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CloudQRCallback;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 *  同步云游戏 弹窗
 */
public class SyncCloudGame extends BaseDialog {

    private final static String TAG = "SyncCloudGame";
    private H5CloudQrView rl_content;
    private PercentRelativeLayout sync_cloud_topbar;
    private PercentRelativeLayout rl_cloud_bar;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the runnable posted on the most recent show, so the dismiss listener can remove that
     * exact callback.
     */
    private Runnable autoDismiss;

    public SyncCloudGame(@NonNull Context context) {
        super(context);

        // The window attributes are read, changed and written back as a whole. Setting both
        // dimensions to MATCH_PARENT makes the dialog cover the screen.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void initView(View layout) {
        sync_cloud_topbar = layout.findViewById(R.id.sync_cloud_topbar);
        rl_cloud_bar = layout.findViewById(R.id.rl_cloud_bar);
        rl_content = layout.findViewById(R.id.rl_content);
        rl_content.setCloudQRCallback(new CloudQRCallback() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });

        // The content view gets a fixed position value of 8 before it is first started.
        rl_content.setShowPosition(8);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // auto-close after 40 seconds
                handler.postDelayed(autoDismiss = new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 8 * 5 * 1000);
                // The content starts only after the timer is armed, and the timer is removed on
                // dismiss, so closing early through onFinish or back leaves no pending dismiss.
                rl_content.start();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the pending callback first keeps a stale timer from dismissing a later
                // showing of this same dialog.
                handler.removeCallbacks(autoDismiss);
                rl_content.stop();
                rl_content.setVisibility(View.GONE);
            }
        });
        DisplayHelper helper = DisplayHelper.getInstance(layout.getContext());
        // Both corner radii are scaled by DisplayHelper's min-width sizing. The top bar gets the
        // larger value from 45 and the content area the smaller value from 12.
        int radiussmall = helper.getSizeByMinWidth(45);
        int radius = helper.getSizeByMinWidth(12);
        sync_cloud_topbar.setBackgroundDrawable(SelectorUtil.getDrawable(radiussmall, Color.parseColor("#e6FFE600")));
        rl_content.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#3A3C59")));
    }


    @Override
    public int getLayout() {
        return R.layout.layout_sync_cloud_game;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Restores the visibility that the dismiss listener set to GONE; without it, a second show
        // would display no content area.
        rl_content.setVisibility(View.VISIBLE);
    }
}
