/*
 * Shows a queue of game notices one at a time in a dialog, each as a network image, plus a QR code
 * when the notice has a QR URL. Showing the dialog, pressing back, pressing an OK key while the
 * checkbox lacks focus, or lifting a touch on the image all call nextGameNotice. nextGameNotice
 * takes the head of NoticeManager's shared list and loads it. When that list is empty,
 * nextGameNotice posts a dismiss that runs 500 ms later. Checking the checkbox saves a
 * not-shown-today flag with a timestamp and schedules the same delayed dismiss through the shared
 * handler and dismissRunn.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.LinkedList;

/**
 * 显示游戏对应通知，二维码
 */

public class GameNoticeWindow extends BaseDialog implements View.OnTouchListener {

    private ImageView iv_notice;
    private ImageView notice_qr;
    private PercentRelativeLayout notice_qr_box;
    /**
     * Created on the constructing thread, so dismissRunn runs on that thread's Looper. Every
     * removeCallbacks and postDelayed in this class goes through this one handler.
     */
    private Handler handler = new Handler();
    private Runnable dismissRunn;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox state so the dismiss listener can tell whether the window closed after
     * a check.
     */
    private boolean isChecked;
    private PercentLinearLayout ll_cb_box;

    public GameNoticeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View root) {
        iv_notice = (ImageView) root.findViewById(R.id.iv_notice);
        notice_qr = root.findViewById(R.id.notice_qr);
        notice_qr_box = (PercentRelativeLayout) root.findViewById(R.id.notice_qr_box);
        ll_cb_box = (PercentLinearLayout) root.findViewById(R.id.ll_cb_box);
        // Stays hidden until a notice image has loaded and its QR code is drawn. INVISIBLE keeps
        // its space in the layout, so the image does not shift when it appears.
        notice_qr_box.setVisibility(View.INVISIBLE);
        int r = DisplayHelper.getInstance(root.getContext()).getSizeByMinWidth(12);
        notice_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(r / 2, Color.parseColor("#FFFFFF")));
        initCheckBox(root);
        iv_notice.setOnTouchListener(this);
        // The first notice is loaded only once the dialog is on screen. If the queue is already
        // empty at that point, the window closes after 500 ms.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nextGameNotice();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isChecked) {
                    UMEvent.onEvent(mContext, "G2P_iPhone");
                }
            }
        });
    }

    private void initCheckBox(View root) {
        // Closes the window only if it is still showing, because it runs 500 ms after being posted
        // and the dialog may already be gone. It then calls UMEvent.onEvent with "G2P_auto".
        dismissRunn = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                    UMEvent.onEvent(mContext, "G2P_auto");
                }
            }
        };
        checkBox = (CheckBox) root.findViewById(R.id.guide_check_box);
        checkBox.setBackgroundResource(R.drawable.bg_notice_checkbox_normal);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                MyLOG.CC("onCheckedChanged b=" + b);
                isChecked = b;
                // Cancels any pending dismiss before deciding, so toggling does not stack posts.
                // Unchecking within 500 ms of checking keeps the window open.
                handler.removeCallbacks(dismissRunn);
                if (b) {
                    buttonView.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                    // Stores true under not_show_today and the check time in milliseconds under
                    // no_show_today_time, then schedules the close 500 ms later.
                    PreferenceUitl.getInstance(mContext).saveBoolean("not_show_today", true);
                    PreferenceUitl.getInstance(mContext).saveLong("no_show_today_time", System.currentTimeMillis());
                    dismissNotice();
                } else {
                    buttonView.setBackgroundResource(R.drawable.bg_notice_checkbox_focused);
                }
            }
        });
        // Picks the background from focus and checked state. Checked always uses the pressed
        // image; unchecked uses focused when it has focus and normal when it does not.
        checkBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof CheckBox) {
                    CheckBox button = (CheckBox) v;
                    if (hasFocus) {
                        if (button.isChecked()) {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                        } else {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_focused);
                        }
                    } else {
                        if (button.isChecked()) {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                        } else {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_normal);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts dismissRunn with a 500 ms delay. It is reached both from a check and from an empty
     * queue in nextGameNotice.
     */
    private void dismissNotice() {
        if (dismissRunn != null) {
            handler.postDelayed(dismissRunn, 500);
        }
    }

    /**
     * Back advances to the next notice instead of closing at once. When no notice is left, the
     * window closes 500 ms later.
     */
    @Override
    public void onBackPressed() {
        nextGameNotice();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // OK keys advance only while the checkbox lacks focus, so OK on the checkbox toggles it
        // instead. The event reaches the superclass either way.
        if (isOkCode(keyCode) && !checkBox.isFocused()) {
            nextGameNotice();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void nextGameNotice() {
        LinkedList<GameNotice> gameNotices = NoticeManager.getInstance().getGameNotices();
        final GameNotice gameNotice;
        // Removes the head while holding the list's monitor, so other code that locks the same
        // list never sees it half-changed. pollFirst returns null on an empty list, which leads to
        // the dismiss branch.
        synchronized (gameNotices) {
            gameNotice = gameNotices.pollFirst();
        }
        if (gameNotice != null) {
            // Hides the QR box and checkbox row until the new image arrives, so the previous
            // notice's QR never sits beside the new picture. If the load fails, both stay hidden.
            notice_qr_box.setVisibility(View.INVISIBLE);
            ll_cb_box.setVisibility(View.INVISIBLE);
            final long mm = System.currentTimeMillis();
            Glide.with(getContext().getApplicationContext())
                    .load(gameNotice.getImageUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Builds the QR code and reveals the checkbox row only after the image
                            // is ready. mm measures the load time for the log line.
                            if (gameNotice != null) {
                                setQrView(gameNotice.getQrCodeUrl());
                                ll_cb_box.setVisibility(View.VISIBLE);
                            }
                            LOG.i("NoticeManager", "nextGameNotice:" + (System.currentTimeMillis() - mm));
                            // Returning false lets Glide put the loaded drawable into iv_notice
                            // itself.
                            return false;
                        }
                    })
                    .into(iv_notice);
        } else {
            dismissNotice();
        }
    }

    private void setQrView(String qrCodeUrl) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LOG.i("Launcher", "二维码地址为空");
            return;
        }
        // URLDecoder.decode without a charset uses the platform default. The decoded text, not the
        // raw URL, is what goes into the QR image.
        String codeUrl = URLDecoder.decode(qrCodeUrl);
        LOG.i("notice qrCodeUrl", codeUrl);
        // The millisecond timestamp gives each generated QR its own file under the app files
        // directory.
        String qrPath = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        //生成二维码
        boolean success = QRCodeUtil.createQRImage(codeUrl, 800, 800, logo, qrPath);
        LOG.i("生成二维码图片", "end");
        if (success) {
            Bitmap qr = BitmapFactory.decodeFile(qrPath);
            showQrView(qr);
            //显示之后直接删除
            File qrFile = new File(qrPath);
            if (qrFile.exists()) {
                qrFile.delete();
            }
        }
    }

    private void showQrView(Bitmap bmp) {
        notice_qr_box.setVisibility(View.VISIBLE);
        notice_qr.setImageBitmap(bmp);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes every touch by returning true, and advances only on ACTION_UP over iv_notice,
        // so one tap moves exactly one notice.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == iv_notice.getId()) {
                nextGameNotice();
            }
        }
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.game_notice_window;
    }
}
