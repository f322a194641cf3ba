/*
 * Runs a two-step exchange while the window is open. show() asks INFO_QRCODE for a QR link and an
 * event id, draws the code, then starts the poll runnable. The runnable sends the event id to
 * QUERY_SYNC_RESULT and reposts itself on the main-thread handler until the status is 1. A
 * generation counter, bumped by each dismiss, ties every pending request to the showing that
 * started it, so late replies from an earlier showing do nothing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sync the TV account to the phone: a QR code for the phone app (INFO_QRCODE); while shown it asks
 * every 3 s whether the phone has taken the account (QUERY_SYNC_RESULT) and closes when it has.
 */
public class CountSyncWindow extends BaseDialog {
    private static final long POLL_MS = 3000;
    private ImageView ivQr;
    private TextView tvTips;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String eventId;
    /**
     * Incremented by dismiss(); callbacks compare it with the value captured when their request
     * went out. For example, a window shown at 0 and dismissed to 1 while a poll is in flight gets
     * a reply that sees 0 != 1 and stops instead of rescheduling.
     */
    private int generation;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Captured before the request, so the reply can tell whether the window was closed, or
            // closed and reopened, in between.
            final int gen = generation;
            Map<String, String> params = new HashMap<>();
            params.put("eventId", eventId);
            Api.request(ApiConstant.QUERY_SYNC_RESULT, params, new JsonCallback<SyncState>() {
                @Override
                public void onResponse(SyncState state) {
                    if (!isShowing() || gen != generation) {
                        return;
                    }
                    // Status 1 ends polling. Any other status waits POLL_MS and asks again.
                    if (state.status == 1) {
                        ToastUtil.getInstance(mContext).showToast("同步成功", true);
                        dismiss();
                    } else {
                        handler.postDelayed(poll, POLL_MS);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Errors do not end polling: the next try comes POLL_MS later, as long as this
                    // showing lasts.
                    if (isShowing() && gen == generation) {
                        handler.postDelayed(poll, POLL_MS);
                    }
                }
            });
        }
    };

    public CountSyncWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_count_sync;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("同步账号到手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivQr = (ImageView) view.findViewById(R.id.iv_qr);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
    }

    @Override
    public void show() {
        super.show();
        // Captured after super.show() and before the request, so a dismiss during the QR fetch
        // keeps the first poll from being scheduled.
        final int gen = generation;
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("xyAccount", InitInfo.getXyCloudUsername(mContext));
        params.put("userTk", InitInfo.getUserTk(mContext));
        Api.request(ApiConstant.INFO_QRCODE, params, new JsonCallback<SyncQr>() {
            @Override
            public void onResponse(SyncQr qr) {
                ivQr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, qr.qrUrl, null));
                eventId = qr.eventId;
                if (gen == generation) {
                    handler.postDelayed(poll, POLL_MS);
                }
            }

            @Override
            public void onError(Exception e) {
                // No poll is started on failure, so the window shows only this message until it is
                // closed.
                tvTips.setText("二维码获取失败，请稍后再试");
            }
        });
    }

    @Override
    public void dismiss() {
        // Bumping the generation before removing queued polls also voids requests already sent,
        // which removeCallbacks cannot reach.
        generation++;
        handler.removeCallbacks(poll);
        super.dismiss();
    }

    /**
     * Reply shapes read by the callbacks: the QR link to draw and the event id sent with each
     * poll.
     */
    private static class SyncQr {
        String qrUrl;
        String eventId;
    }

    private static class SyncState {
        int status;
    }
}
