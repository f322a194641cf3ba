/*
 * Full-screen, non-cancelable hint dialog that shows a message, a QR code area and up to two
 * buttons, built on BaseDialog's layout and initView hooks. Callers configure it through setters,
 * and several of those setters only take effect after initView has found the views. The click
 * listeners callers supply are invoked through wrappers that onStart installs. From construction
 * until dismiss the dialog listens for VIP recharges and closes itself when one succeeds. Showing
 * starts the QR code and dismissing stops it, and a type of 1 also sends a data report on show.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class DurationHintSingleDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {
    private Button btn_left;
    private Button btn_right;
    private String btn_left_text;
    private String btn_right_text;
    private TextView hintPlayer;
    private PercentLinearLayout ll_root;
    private View.OnClickListener leftClick;
    private View.OnClickListener rightClick;
    /**
     * Cast from the constructor's context, so the dialog must be built with an Activity; any other
     * Context throws ClassCastException.
     */
    private Activity mContext;
    private QrCodeLayout qrDownload;
    /**
     * When true, pressing back also asks the Launcher to show its exit prompt.
     */
    private boolean backPressQuit = false;
    /**
     * Only the value 1 changes behaviour: show() then sends a data report.
     */
    private int type = 0;

    public DurationHintSingleDialog(@NonNull Context context) {
        super(context);
        mContext = (Activity) context;
        setCancelable(false);

        getWindow().setWindowAnimations(-1);

        // The fullscreen flag and the MATCH_PARENT width and height below make the transparent
        // window cover the whole screen, so the layout supplies the visible background.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Registered here and unregistered in dismiss(), so recharge callbacks reach this instance
        // for as long as it has not been dismissed.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
    }

    public void setLeftClick(View.OnClickListener leftClick) {
        this.leftClick = leftClick;
    }

    public void setRightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
    }

    public String getBtn_left_text() {
        return btn_left_text;
    }

    /**
     * The text is stored only when the button already exists; a call made before initView is
     * dropped, and the getter keeps returning the old value.
     */
    public void setBtn_left_text(String btn_left_text) {
        if (btn_left != null) {
            this.btn_left_text = btn_left_text;
            btn_left.setText(btn_left_text);
        }
    }

    public String getBtn_right_text() {
        return btn_right_text;
    }

    public void setBtn_right_text(String btn_right_text) {
        if (btn_right != null) {
            this.btn_right_text = btn_right_text;
            btn_right.setText(btn_right_text);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the message text. hintPlayer is assigned in initView, so calling this earlier throws a
     * NullPointerException.
     */
    public void getHintTime(String hintTime) {
        LOG.i("gxl", "initView: " + hintTime);
        hintPlayer.setText(hintTime);
    }

    public void setContentCenter(int gravity) {
        hintPlayer.setGravity(gravity);
    }

    @Override
    public void initView(View rootView) {
        ll_root = rootView.findViewById(R.id.ll_root);
        qrDownload = rootView.findViewById(R.id.qr_code_layout);
        hintPlayer = rootView.findViewById(R.id.tv_hint_player);
        btn_left = rootView.findViewById(R.id.btn_left);
        // The left button takes focus first, so remote-control navigation starts on it.
        setFocusBtn(btn_left);
        btn_right = rootView.findViewById(R.id.btn_right);
        // The QR code's start and stop are tied to show and dismiss, so it runs only while the
        // dialog is visible.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrDownload.stop();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrDownload.start();
            }
        });
    }

    public void setShowPosition(int pos) {
        if (qrDownload != null) {
            qrDownload.setShowPosition(pos);
        }
    }

    /**
     * Maps a message code to one of eleven string resources. Codes 0 through 10 map in order, so 3
     * gives tips_time_strict3. Any other code, such as 11 or -1, returns -1, which callers must
     * check before resolving it as a resource.
     */
    public int getMsgStringRes(int messageCode) {
        switch (messageCode) {
            case 0:
                return R.string.tips_time_strict;
            case 1:
                return R.string.tips_time_strict1;
            case 2:
                return R.string.tips_time_strict2;
            case 3:
                return R.string.tips_time_strict3;
            case 4:
                return R.string.tips_time_strict4;
            case 5:
                return R.string.tips_time_strict5;
            case 6:
                return R.string.tips_time_strict6;
            case 7:
                return R.string.tips_time_strict7;
            case 8:
                return R.string.tips_time_strict8;
            case 9:
                return R.string.tips_time_strict9;
            case 10:
                return R.string.tips_time_strict10;
            default:
                return -1;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wrappers read leftClick and rightClick at click time, so setters called after the
        // dialog starts still take effect. A null listener makes the button do nothing.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftClick != null) {
                    leftClick.onClick(view);
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightClick != null) {
                    rightClick.onClick(view);
                }
            }
        });
        // Focus goes to the left button if it is visible, otherwise to the right one; with both
        // hidden, no button requests focus.
        if (btn_left.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_left);
        } else if (btn_right.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_right);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_single_hint;
    }

    @Override
    public void show() {
        super.show();
        // Only type 1 dialogs are reported, and only after super.show() has put the dialog on
        // screen.
        if (type != 1) {
            return;
        }
        Api.dataReport(2, 1, -1);
    }

    @Override
    public void dismiss() {
        // Unregistering before dismissing stops later recharge callbacks from reaching a dismissed
        // dialog.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        super.dismiss();
    }

    @Override
    public void onRechargeSuccess() {
        // Closing goes through closeDialog, so a dialog that is no longer showing is not dismissed
        // again.
        closeDialog();
    }

    @Override
    public void onRechargeFailure(int reason, String message) {

    }

    private void setFocusBtn(Button button) {
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    public void setFullBackground(int resId) {
        if (ll_root != null) {
            ll_root.setBackgroundResource(resId);
        }
    }

    public void setRightVisible(boolean show) {
        if (btn_right != null) {
            btn_right.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftVisible(boolean show) {
        if (btn_left != null) {
            btn_left.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackPressQuit(boolean backPressQuit) {
        this.backPressQuit = backPressQuit;
    }

    @Override
    public boolean isShowing() {
        // Side effect: whenever this reports not showing, it also closes the StreamDialogHelper
        // dialog, and closeDialog triggers that through its own check.
        boolean bShowing = super.isShowing();
        if (!bShowing) {
            StreamDialogHelper.getInstance().closeDialog();
        }
        return bShowing;
    }

    @Override
    public void onBackPressed() {
        // While the dialog stays non-cancelable as set in the constructor, the base back handling
        // does not close it. The only extra effect is the exit prompt when backPressQuit is true.
        super.onBackPressed();
        if (backPressQuit) Launcher.getInstance().showExit(0);
    }

    private void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
