/*
 * Shows a prompt with continue and restart buttons, a don't-remind checkbox and an H5CloudQrView,
 * and reports the choice through OnSelectListener. Callers set the message, the restart label, the
 * QR flag and the listener on the shared instance. Both buttons save the checkbox under
 * game_launch_fail_no_remind before calling the listener, and then dismiss. Each show puts the QR
 * view in image-only mode, and each dismiss stops it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.MyLOG;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CloudQRCallback;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;

/**
 * Failure prompt kept as one static instance. It is built with Launcher.activity and reused by
 * later calls while that activity stays the same.
 */
public class GameMonitorWindow extends BaseDialog {
    private static GameMonitorWindow gameMonitorWindow;

    /**
     * The flag is read only in the show listener, where true hides the QR view's icon. A change
     * takes effect at the next show.
     */
    public void setQrCodeOpen(boolean isQrCodeOpen) {
        this.isQrCodeOpen = isQrCodeOpen;
    }

    boolean isQrCodeOpen;

    /**
     * Sets the label at once if the view already exists, and keeps the text so onStart can apply
     * it once the views are built.
     */
    public void setSubmitButtonText(String submitButtonText) {
        if (restart_game != null) {
            restart_game.setText(submitButtonText);
        }
        this.submitButtonText = submitButtonText;
    }

    String submitButtonText;


    Button continue_game;
    Button restart_game;
    TextView tv_alert_dia_msg;
    H5CloudQrView rl_content;
    CheckBox cb_no_remind;
    String alert_dia_msg;
    OnSelectListener onSelectListener;


    /**
     * Follows the same pattern as setSubmitButtonText, for the message text.
     */
    public void setAlert_dia_msg(String alert_dia_msg) {
        if (tv_alert_dia_msg != null) {
            tv_alert_dia_msg.setText(alert_dia_msg);
        }
        this.alert_dia_msg = alert_dia_msg;
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public static void showGameMonitor() {
        if (gameMonitorWindow == null || gameMonitorWindow.mContext != Launcher.activity) {
            gameMonitorWindow = new GameMonitorWindow(Launcher.activity);
        }
        // The isShowing check stops a repeated call from calling show() again on a dialog that is
        // already visible.
        if (!gameMonitorWindow.isShowing()) {
            gameMonitorWindow.show();
        }
    }

    public GameMonitorWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        continue_game = view.findViewById(R.id.continue_game);
        restart_game = view.findViewById(R.id.restart_game);
        tv_alert_dia_msg = view.findViewById(R.id.alert_dia_msg);
        cb_no_remind = view.findViewById(R.id.cb_no_remind);
        int radius = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(12);
        view.findViewById(R.id.roo_view).setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#3A3C59")));

        cb_no_remind.setBackgroundResource(R.drawable.bg_notice_checkbox_normal);
        // A checked box always uses the pressed drawable. Unchecking here switches to the focused
        // drawable, and the focus listener below switches to the normal one once focus leaves.
        cb_no_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyLOG.CC("onCheckedChanged isChecked=" + isChecked);
                if (isChecked) {
                    buttonView.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                } else {
                    buttonView.setBackgroundResource(R.drawable.bg_notice_checkbox_focused);
                }
            }
        });
        cb_no_remind.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    if (hasFocus) {
                        if (checkBox.isChecked()) {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                        } else {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_focused);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                        } else {
                            v.setBackgroundResource(R.drawable.bg_notice_checkbox_normal);
                        }
                    }
                }
            }
        });

        continue_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    // The preference is written only when a listener is set; without one, the
                    // button just dismisses.
                    PreferenceUitl.getInstance(mContext).saveBoolean("game_launch_fail_no_remind", cb_no_remind.isChecked());
                    onSelectListener.onCancel();
                }
                dismiss();
            }
        });
        restart_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    PreferenceUitl.getInstance(mContext).saveBoolean("game_launch_fail_no_remind", cb_no_remind.isChecked());
                    onSelectListener.onPositive();
                }
                dismiss();
            }
        });

        rl_content = (H5CloudQrView) view.findViewById(R.id.rl_content);
        // When the QR view reports it has finished, the prompt closes as well.
        rl_content.setCloudQRCallback(new CloudQRCallback() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
        rl_content.setShowPosition(0);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                rl_content.onlyShowQrCodeImage();
                rl_content.isShowIcon(!isQrCodeOpen);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                rl_content.stop();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies texts that were set before the views existed. Empty values keep the layout's
        // own text.
        if (!TextUtils.isEmpty(alert_dia_msg)) {
            tv_alert_dia_msg.setText(alert_dia_msg);
        }
        if (!TextUtils.isEmpty(submitButtonText)) {
            restart_game.setText(submitButtonText);
        }

    }

    @Override
    public void onBackPressed() {
        // Back reports onCancel like the continue button, but it does not save the checkbox state.
        super.onBackPressed();
        if (onSelectListener != null) {
            onSelectListener.onCancel();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_monitor;
    }

    /**
     * onPositive comes from the restart button; onCancel comes from the continue button and from
     * back.
     */
    public interface OnSelectListener {
        void onPositive();

        void onCancel();
    }

}
