/*
 * Fetches a QR code for its show position and, after start(), polls the server with the returned
 * event id until the code is scanned. running tells whether polling is wanted. generation, which
 * every stop() raises, marks which round a network answer belongs to: each request captures it,
 * and an answer whose value no longer matches is dropped. This lets stop() followed by start()
 * discard late replies from the earlier round instead of running two polling chains.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code of the H5 cloud-game page for one place of the SDK (show position). start() loads it
 * (APP_QR_CODE_INFO) and then asks every 3 s whether it was scanned (QR_QUERY_BY_EVENTID); a scan
 * ends the polling and calls the CloudQRCallback. stop() ends it (safe to call any time).
 */
public class H5CloudQrView extends PercentRelativeLayout {
    private static final int POLL_MS = 3000;
    private final ImageView ivQr;
    private final ImageView ivIcon;
    private final TextView tvTips;
    private int showPosition;
    private CloudQRCallback cloudQRCallback;
    private boolean running;
    private String eventId;
    /**
     * Only ever increases, and is compared with the value a request captured when it was sent.
     */
    private int generation;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Captured when each poll runs, so a poll sent after a restart belongs to the new
            // round.
            final int gen = generation;
            Map<String, String> params = new HashMap<>();
            params.put("eventId", eventId);
            Api.request(ApiConstant.QR_QUERY_BY_EVENTID, params, new JsonCallback<QrState>() {
                @Override
                public void onResponse(QrState state) {
                    if (!running || gen != generation) {
                        return;
                    }
                    // Any status other than 1 counts as not yet scanned and polls again in 3 s.
                    // stop() runs before the callback, so the callback may call start() again.
                    if (state.status == 1) {
                        stop();
                        if (cloudQRCallback != null) {
                            cloudQRCallback.onFinish();
                        }
                    } else {
                        postDelayed(poll, POLL_MS);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Failed polls retry at the same 3 s pace for as long as this round is still
                    // running.
                    if (running && gen == generation) {
                        postDelayed(poll, POLL_MS);
                    }
                }
            });
        }
    };

    public H5CloudQrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_h5_cloud_qr, this);
        ivQr = (ImageView) findViewById(R.id.iv_qr);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTips = (TextView) findViewById(R.id.tv_tips);
    }

    public void setCloudQRCallback(CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }

    /** 0 launch-failure prompt, 2 user centre, 8 cloud-game sync. */
    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void start() {
        if (!running) {
            running = true;
            load(true);
        }
    }

    /** Shows the QR code alone: no tip text and no scan polling. */
    public void onlyShowQrCodeImage() {
        tvTips.setVisibility(GONE);
        // load(false) neither checks nor changes running, so this works without start() and never
        // begins polling.
        load(false);
    }

    public void isShowIcon(boolean show) {
        ivIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void stop() {
        running = false;
        generation++;
        removeCallbacks(poll);
    }

    private void load(final boolean watchScan) {
        final int gen = generation;
        Map<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(showPosition));
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", InitInfo.getXyCloudUsername(getContext()));
        Api.request(ApiConstant.APP_QR_CODE_INFO, params, new JsonCallback<QrInfo>() {
            @Override
            public void onResponse(QrInfo info) {
                // The image and tips are set even after the round has been stopped; only the
                // polling is tied to the round.
                Bitmap qr = QRCodeUtil.generateQrCodeBitmap(getContext(), info.qrUrl, null);
                ivQr.setImageBitmap(qr);
                if (info.tips != null) {
                    tvTips.setText(info.tips);
                }
                eventId = info.eventId;
                if (watchScan && running && gen == generation) {
                    postDelayed(poll, POLL_MS);
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.e("H5CloudQrView", "qr info failed: " + e.getMessage());
                // A failed load clears running so a later start() tries again; the generation
                // check keeps a late failure from an old round from stopping a newer one.
                if (watchScan && gen == generation) {
                    running = false;
                }
            }
        });
    }

    /**
     * Shapes of the two responses as JsonCallback hands them to onResponse; their fields are read
     * directly.
     */
    private static class QrInfo {
        String qrUrl;
        String eventId;
        String tips;
    }

    private static class QrState {
        int status;
    }
}
