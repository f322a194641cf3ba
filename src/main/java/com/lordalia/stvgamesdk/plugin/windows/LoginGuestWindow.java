/*
 * Shows a dialog offering guest login, WeChat login, and either SMS or account login. The guest
 * button stays disabled until a countdown ends. initView wires the views and listeners once. Each
 * show resets the guest button, restores the agreement checkbox from preferences and starts a
 * one-second ticker on the handler, which drives the shared duration field; each dismiss clears
 * that handler. A guest click logs in through Api.fastLogin only once the countdown is past zero,
 * the checkbox is ticked and the network is connected, and the result goes to the LoginStatus
 * callback.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

/**
 * 登录选项
 */
@Deprecated
public class LoginGuestWindow extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private View rootView;
    public static final String FIRST_LOGIN = "first_login";
    private static final String CHECK = "checked_status";
    private static final String ACCESS_TOKEN = "LoginGuestWindowToken";

    private TextView tv_countdown;   //倒计时
    private MyHandler handler;
    /**
     * Milliseconds left: starts at 20000 or 5000, drops by 1000 per tick and ends at -1000, which
     * is the value the guest click checks for.
     */
    private int duration;    //倒计时时间
    private TextView tv_guest_desc;
    private PercentLinearLayout btn_guest_login;
    private RelativeLayout btn_weichat_login;
    private RelativeLayout btn_phone_login;
    private CheckBox cb_agree;
    private TextView tv_guest_content;
    private View contentView;
    /**
     * Receives the guest-login result; it can be null, so every call on it is guarded.
     */
    private LoginStatus loginStatus;
    private TextView tv_third_desc;
    private ImageView iv_third_img;

    private String access_token;

    protected LoginGuestWindow(Context context, View view, LoginStatus loginStatus) {
        super(context);
        this.rootView = view;
        this.loginStatus = loginStatus;
    }

    /**
     * Closes this dialog after any WeChat click; the dismiss listener then stops the countdown.
     */
    private class WeiChatLoginListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "GUEST_LOGIN_weichat_btn_clicked");
            if (DensityUtil.isPhone(mContext)) {
                WxLoginHelper.getInstance().resetAsyncAccount();
                // Whether registering with the WeChat app id failed is saved under "plugin_can_exit".
                boolean wxRegisterFailed = !WxLoginHelper.getInstance().regToWeichat(mContext, DatConfigManager.getInstance().getWxAppId());
                PreferenceUitl.getInstance(mContext).saveBoolean("plugin_can_exit", wxRegisterFailed);
            } else {
                // On non-phone devices the launcher shows its WeChat login, using the view given
                // to the constructor.
                Launcher.getInstance().showLoginWeichat(rootView);
            }
            dismiss();
        }
    }

    @Override
    public void initView(View view) {
        this.contentView = view;
        handler = new MyHandler();
        btn_guest_login = (PercentLinearLayout) view.findViewById(R.id.btn_guest_login);
        btn_weichat_login = (RelativeLayout) view.findViewById(R.id.btn_weichat_login);
        btn_phone_login = (RelativeLayout) view.findViewById(R.id.btn_phone_login);
        tv_guest_content = (TextView) view.findViewById(R.id.tv_guest_content);
        tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);
        tv_guest_desc = (TextView) view.findViewById(R.id.tv_guest_desc);
        cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
        tv_third_desc = (TextView) view.findViewById(R.id.tv_third_desc);
        iv_third_img = (ImageView) view.findViewById(R.id.iv_third_img);
        // The handler must exist before the show listener runs, because countDown and the dismiss
        // listener both use it.
        initEvent();
        initContent();
        initThirdBtn();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Passing null drops every pending countdown tick, so a dialog shown again never
                // runs two tickers on the same duration field.
                handler.removeCallbacksAndMessages(null);
                onUMEventEnd();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Disables the guest button for the new countdown; setCountDownText enables it
                // again when the shown seconds reach zero.
                resetBtn();
                // The agreement choice is kept under CHECK across shows and defaults to unchecked.
                boolean status = PreferenceUitl.getInstance(mContext).getBoolean(CHECK, false);
                cb_agree.setChecked(status);
                countDown();
                onUMEventStart();
            }
        });
    }

    private void initThirdBtn() {
        LOG.i("TAG", "initThirdBtn Launcher.mChannel = " + Launcher.mChannel);
        // The Xiaomi, Xiaomi TV and LeShi channels, or the Lerong channel (case-insensitive) with
        // app ids 1006 to 1009, turn the third button into account login; every other channel gets
        // SMS login.
        if (ApiConstant.CHANNEL_XIAOMI.equals(Launcher.mChannel) || ApiConstant.CHANNEL_XIAOMI_TV.equals(Launcher.mChannel) || ApiConstant.CHANNEL_LESHI.equals(Launcher.mChannel) || (Launcher.mChannel.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG) && (Launcher.mAppId == 1006 || Launcher.mAppId == 1007 || Launcher.mAppId == 1008 || Launcher.mAppId  == 1009))) {
            LOG.i("TAG", "initThirdBtn");
            iv_third_img.setImageResource(R.drawable.login_menu_account);
            tv_third_desc.setText("账号登录");
            btn_phone_login.setOnClickListener(new ThirdClickListener());
        } else {
            btn_phone_login.setOnClickListener(new PhoneLoginListener());
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * countdown ticks run on that thread.
     */
    private static class MyHandler extends Handler {
    }

    private void initEvent() {
        btn_guest_login.setOnClickListener(this);
        btn_weichat_login.setOnClickListener(new WeiChatLoginListener());
        btn_guest_login.setOnFocusChangeListener(this);
        btn_weichat_login.setOnFocusChangeListener(this);
        btn_phone_login.setOnFocusChangeListener(this);

        // Saves each toggle at once, so the next show restores it.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setStatus(b);
            }
        });
    }

    private void setStatus(boolean status) {
        PreferenceUitl.getInstance(mContext).saveBoolean(CHECK, status);
    }


    private void countDown() {
        // FIRST_LOGIN is true until a guest login succeeds, so the first countdown is 20 seconds
        // and later ones are 5 seconds.
        boolean isFirstLogin = PreferenceUitl.getInstance(mContext).getBoolean(FIRST_LOGIN, true);
        duration = 20 * 1000;
        if (!isFirstLogin) {
            duration = 5 * 1000;
        }
        setCountDownText(duration);
        // The first tick runs at once: 20000 is shown as （20）, then the tick lowers it to 19000
        // and shows （19）. Each later tick is one second apart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                duration -= 1000;
                // The tick that reaches 0 still updates the text and enables the button. The next
                // tick makes the value -1000 and stops posting.
                if (duration >= 0) {
                    setCountDownText(duration);
                    handler.postDelayed(this, 1000);
                }
            }
        }, 0);
    }

    /**
     * Integer division gives whole seconds, so 19000 shows （19）; at 0 the number is cleared and
     * the guest button becomes focusable with its selector background.
     */
    private void setCountDownText(int duration) {
        int num = duration / 1000;
        tv_countdown.setText("（" + num + "）");
        if (num == 0) {
            tv_countdown.setText("");
            tv_guest_desc.setTextColor(Color.parseColor("#f0f0f0"));
            btn_guest_login.setBackgroundResource(R.drawable.tag_btn_selector);
            btn_guest_login.setFocusable(true);
        }
    }

    /**
     * 恢复默认状态
     */
    private void resetBtn() {
        // Gray text with no background and no focus marks the guest button as unavailable during
        // the countdown.
        tv_guest_desc.setTextColor(Color.parseColor("#5c5c5c"));
        btn_guest_login.setBackgroundResource(0);
        btn_guest_login.setFocusable(false);
    }

    /**
     * Builds the guest-mode warning with colored spans; the subject name from SubjectManager goes
     * into the middle part.
     */
    private void initContent() {
        String content = "！\n" +
                "\t\t\t\t对此造成的损失，" + SubjectManager.getInstance().getSubjectName() + "不承担任何责任及补偿。\n" +
                "\t\t\t\t为了您的虚拟财产安全，我们强烈建议您使用";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("\t\t\t\t亲爱的玩家，您选择了");
        ssb.append("游客模式");
        ssb.append("登录游戏，该模式下的游戏数据（包含付费数据）在");
        ssb.append("删除游戏");
        ssb.append("、");
        ssb.append("更换设备后将被清空")
                .append(content)
                .append("微信登录")
                .append("进行游戏！");

        // Each span starts where the previous one ended, in the same order as the appends, so
        // changing any appended text also means changing its length line. "#ff1414" marks the
        // warning words and "#f0f0f0" marks the rest.
        int start = 0;
        int fixedLen = "\t\t\t\t亲爱的玩家，您选择了".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = "游客模式".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1414")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = "登录游戏，该模式下的游戏数据（包含付费数据）在".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = "删除游戏".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1414")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = "、".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = "更换设备后将被清空".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1414")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = content.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = "微信登录".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1414")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + fixedLen;
        fixedLen = "进行游戏！".length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), start, start + fixedLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_guest_content.setText(ssb);
    }

    @Override
    public int getBackGroundColor() {
        // "#00000000" is fully transparent in ARGB.
        return Color.parseColor("#00000000");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_guest_login) {
            UMEvent.onEvent(mContext, "GUEST_LOGIN_guest_btn_clicked");
            LOG.i("duration", duration + "");
            // Clicks are ignored until the tick after the one that reached zero has lowered
            // duration to -1000.
            if (duration < 0) {
                guestLogin();
            }
        }
    }


    /**
     * Closes this dialog before opening the SMS dialog. A successful SMS login closes the TV login
     * dialog; this window's own LoginStatus is not told.
     */
    private class PhoneLoginListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "GUEST_LOGIN_sms_btn_clicked");
            dismiss();
            new LoginSmsWindow(mContext, new LoginStatus() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) {
                        LoginTvDialog.closeTvDialog();
                    }
                }
            }).show();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reports analytics only when a button gains focus, not when it loses focus.
        if (hasFocus) {
            int id = v.getId();
            if (id == R.id.btn_guest_login) {
                UMEvent.onEvent(mContext, "GUEST_LOGIN_guest_btn_selected");
            } else if (id == R.id.btn_weichat_login) {
                UMEvent.onEvent(mContext, "GUEST_LOGIN_weichat_btn_selected");
            } else if (id == R.id.btn_phone_login) {
                UMEvent.onEvent(mContext, "GUEST_LOGIN_sms_btn_selected");
            }
        }
    }

    private void guestLogin() {
        // Agreement is checked before connectivity; each failed check shows a toast and sends
        // nothing.
        if (!cb_agree.isChecked()) {
            ToastUtil.show(mContext, "请勾选“同意上述服务”");
            return;
        }

        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }

        Api.fastLogin(mContext, new Api.ApiCallback<InitInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "登录失败，请稍后再试");
                if (loginStatus != null) {
                    loginStatus.onComplete(false);
                }

            }

            @Override
            public void onResponse(InitInfo initInfo) {
                // Only a non-null response whose flag equals "success" counts; a missing flag is
                // treated as a failure.
                if (initInfo != null && initInfo.getFlag() != null && initInfo.getFlag().equals("success")) {
                    InitInfo.setBindFlagWhenLogin(initInfo.getBindFlag());
                    LOG.i("bindFlag", String.valueOf(initInfo.getBindFlag()));
                    UserLogin.setUserNickName(initInfo.getUserNickName());
                    // Clearing FIRST_LOGIN makes later countdowns 5 seconds long.
                    PreferenceUitl.getInstance(mContext).saveBoolean(FIRST_LOGIN, false);
                    if (loginStatus != null) {
                        loginStatus.onComplete(true);
                    }
                    dismiss();
                } else {
                    // On a failed response the dialog stays open, so the player can retry or
                    // choose another login.
                    if (loginStatus != null) {
                        loginStatus.onComplete(false);
                    }
                    ToastUtil.show(mContext, "登录错误，请稍后再试");
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismiss also runs the dismiss listener, which stops the countdown and ends the analytics
        // timing.
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_guest;
    }

    /**
     * Starts the launcher's third-party login, then XYSDK login, then closes this dialog.
     */
    public class ThirdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            UMEvent.onEvent(view.getContext(), "LOGIN_OPTION_third_btn_clicked");
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            dismiss();
        }
    }
}
