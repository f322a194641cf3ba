/*
 * Full-screen, non-cancelable splash that shows the remembered account and logs it in natively
 * after DELAY_MILLIS, unless the switch path runs first. show() starts the loader. If a current
 * account exists it schedules the login; otherwise it goes straight to toLoginUI, which wipes
 * stored session and user data. The switch button either hands control to the listener directly
 * (login type 2) or runs the same wipe. The dismiss listener set here stops the loader, cancels
 * pending runnables, resets the click flag and reports onLogin.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SwitchAccountDialog extends Dialog {

    private Context mContext;
    private TextView tv_current_account;
    private CircleLoadingView loading;
    private Button btn_switch;
    private PercentRelativeLayout switch_account_root;
    /**
     * Optional; every use is null-checked.
     */
    private OnSwitchListener onSwitchListener;

    /**
     * Raised by toLoginUI so a delayed runnable skips the native login; reset on dismiss.
     */
    private boolean isSwitchATClicked = false;

    /**
     * Bound to the main looper, so the delayed login and dismiss run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SwitchAccountDialog(final Context context) {
        super(context, R.style.plugin_login_dialog);

        this.mContext = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.getWindow().setWindowAnimations(-1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // The window fills the screen in both directions on top of the fullscreen flag, and the
        // decor padding is zeroed so content reaches the edges.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(attributes);
        View contentView = View.inflate(mContext, R.layout.switch_account_dialog, null);
        this.setContentView(contentView);
        tv_current_account = (TextView) contentView.findViewById(R.id.tv_current_account);
        loading = (CircleLoadingView) contentView.findViewById(R.id.loading);
        switch_account_root = (PercentRelativeLayout) contentView.findViewById(R.id.switch_account_root);
        switch_account_root.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(24), Color.parseColor("#f2242537")));
        btn_switch = (Button) contentView.findViewById(R.id.btn_switch);

        // 登录方式不为 0 时记录为游客状态
        int loginType = PreferenceUitl.getInstance(getContext()).getInt("loginType", 0);
        // Any stored loginType other than the default 0, for example 1 or 2, marks the record as a
        // visitor.
        if (loginType != 0) {
            RecordStatusUtil.getInstance().setVisitor(true);
        }
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on click rather than reused from the constructor, so a value changed
                // after construction is honoured.
                int loginType = PreferenceUitl.getInstance(getContext()).getInt("loginType", 0);
                // Type 2 skips clearing the stored account and only notifies the listener; every
                // other type, including 0, goes through toLoginUI.
                if (loginType == 2) {
                    dismiss();
                    if (onSwitchListener != null)
                        onSwitchListener.onClick();
                } else {
                    toLoginUI();
                }
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loading.stop();
                // Removing all callbacks cancels the pending auto-login when the dialog closes
                // before the delay ends.
                mHandler.removeCallbacksAndMessages(null);
                isSwitchATClicked = false;
                if (onSwitchListener != null)
                    onSwitchListener.onLogin();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        loading.start();
        // A null account means there is nothing to resume, so the login UI path is taken
        // immediately.
        final LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        LOG.e("SwitchAccountDialog", "show :" + loginResult);
        if (loginResult != null) {
            String xyAccount = loginResult.getXyAccount();
            tv_current_account.setText("账号 " + xyAccount + " 登录中...");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the switch path already ran, only the dismiss is attempted, and that is
                    // skipped when the Activity behind mContext is finishing.
                    if (!isSwitchATClicked)
                        Launcher.getInstance().callNativeLogin(loginResult);
                    if (mContext != null && !((Activity) mContext).isFinishing())
                        dismiss();
                }
            }, DELAY_MILLIS);
        } else {
            toLoginUI();
        }
    }

    /**
     * Milliseconds between showing the account and the automatic native login.
     */
    private static final int DELAY_MILLIS = 3000;

    private void toLoginUI() {
        // Raised first, so a delayed runnable that still runs will not log the old account in.
        isSwitchATClicked = true;
        PostStateThread.getInstance().stopLoginLimit();
        Utils.clearSessionId();
        InitInfo.deleteUserName(getContext());
        InitInfo.saveUserTk(getContext(), "");
        InitInfo.saveXyCloudUsername(getContext(), "");
        UCUserInfo.saveCache(getContext(), null);
        AsyncAccount.removeCache(getContext());
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        // Clearing the in-memory account means a later show() takes the null path straight to
        // toLoginUI.
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        // Dismissing fires the dismiss listener, so the listener receives onLogin as well as
        // onClick.
        dismiss();
        if (onSwitchListener != null)
            onSwitchListener.onClick();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 整个界面禁止返回键
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
            // Only the up action of Back is kept from super. The down action still passes through,
            // but setCancelable(false) keeps it from cancelling the dialog.
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    /**
     * onClick reports a request to switch account. onLogin is reported by the dismiss listener,
     * including after a switch.
     */
    public interface OnSwitchListener {

        void onClick();

        void onLogin();

    }

}
