/*
 * Shows the portrait login chooser, with one button for each login method, and sends clicks to the
 * presenter. When the dialog is shown, it registers a local broadcast receiver for WeChat login
 * results and decides whether the sync button appears. It then sets up the buttons from a stored
 * JSON list, or from a default set, and completes any WeChat result that WxLoginHelper already
 * holds. That pending result and any later broadcast both go through doLogin, which clears the
 * pending result, passes it to Launcher's native login and dismisses the dialog. Dismissal
 * unregisters the receiver and calls onUMEventEnd, so the receiver is only registered while the
 * dialog is shown.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginOfflineWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 登录框  展示多个登录方式
 */

public class LoginTouchPortraitDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter>
        implements View.OnClickListener {

    private final static String TAG = "LoginTouchDialog";

    /**
     * A new receiver is created on every show and unregistered on dismiss. It is null before the
     * first show, which is why the dismiss listener checks for null.
     */
    private WxReceiver wxReceiver;

    private TextView tv_welfare, tv_service_info;

    private LoginItemView login_weichat;

    private LoginItemView login_qq;

    private LoginItemView login_sync;

    private LoginItemView login_phone;

    private LoginItemView login_channel;

    private LoginItemView login_visitor;

    private LoginItemView login_account;

    /**
     * Channels for which the sync button stays hidden. Matching uses List.contains, so it is
     * case-sensitive, and "TT" and "tt" each need their own entry.
     */
    private final String[] channels = {"lehihi", "lehaihai", "leyoupay", "xiaoqi",
            "xiongmaowan", "TT", "tt", "youxifan", "ttpay", "tianqi", "youhao", "jiuyao",
            "niudao", "haixin_ph", "miguo", "heziyouxi","guopan"};

    private LoginTvDialog.TvDialogCallback callback;

    /**
     * Service-contact values read from DatConfigManager in initData on each show. qrUrl decides
     * whether a service click does anything, mobileKey is passed to the QQ group join on phones,
     * and qqNumber is displayed.
     */
    private String mobileKey;
    private String qrUrl;
    private String qqNumber;
    private Activity mActivity;

    public LoginTouchPortraitDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        // mActivity is also the LocalBroadcastManager key for both register and unregister, so
        // both calls reach the same manager.
        mActivity = (Activity) context;
        this.callback = callback;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Each show registers a fresh receiver, paired with the unregister in the dismiss
                // listener, so a reopened dialog does not keep an old one.
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);
                //设置同步登录显示逻辑
                setSyncBtn();
                //按钮轮询获取展示类型
                resetBtn();
                // A WeChat result may have arrived while no dialog was listening. If WxLoginHelper
                // holds one, doLogin finishes that login at once and dismisses, and the setup
                // steps after it still run.
                LoginResult loginInfo = WxLoginHelper.getInstance().getLoginInfo();
                doLogin(loginInfo);
                initData();
                //添加友盟统计
                onUMEventStart();
                login_weichat.requestFocus();
                //离线判断
                LoginOfflineWindow.isOffline();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (wxReceiver != null) {
                    LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(wxReceiver);
                }
                onUMEventEnd();
            }
        });

        // Cleared each time a dialog is constructed. The separate plugin_can_exit preference is
        // only written later, in onClick.
        ActivityLifeCallback.setExitStatus(false);
    }

    @Override
    public void initView(View view) {
        PercentLinearLayout ll_root = view.findViewById(R.id.ll_root);
        setLayoutShape(ll_root, 24, "#FF242537");
        login_weichat = view.findViewById(R.id.login_weichat);
        login_sync = view.findViewById(R.id.login_sync);
        login_phone = view.findViewById(R.id.login_phone);
        login_account = view.findViewById(R.id.login_account);
        login_channel = view.findViewById(R.id.login_channel);
        login_visitor = view.findViewById(R.id.login_visitor);
        login_qq = view.findViewById(R.id.login_qq);
        tv_welfare = view.findViewById(R.id.tv_welfare);
        tv_welfare.setText(SubjectManager.getInstance().getLoginTips());
        tv_service_info = view.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(this);

        //设置点击事件
        login_account.setOnClickListener(this);
        login_sync.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);
        login_channel.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_visitor.setOnClickListener(this);
    }

    /**
     * 轮询设置登录按钮类型
     */
    private void resetBtn() {
        // An empty or unparsable string yields null, which falls back to setNormal. A list of
        // exactly two items, or of more than five, first applies the default set and then every
        // listed item on top. Example: three items leave only those three configured; two items
        // configure WeChat, phone, account and QQ (if available), then apply the two listed items
        // over them.
        String json = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", json);
        LoginInfo info = GsonUtil.parseJsonToBean(json, LoginInfo.class);
        if (info != null) {
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            if (btnItems.size() == 2 || btnItems.size() > 5) {
                setNormal();
            }
            for (LoginBtnItem loginBtnItem : btnItems) {
                // Type codes map to buttons as follows: 0 account, 1 WeChat, 2 phone, 3 channel, 4
                // visitor, 5 QQ. Any other code is ignored.
                if (loginBtnItem.getLoginType() == 0) {
                    presenter.setLoginBtn(login_account, loginBtnItem);
                } else if (loginBtnItem.getLoginType() == 1) {
                    presenter.setLoginBtn(login_weichat, loginBtnItem);
                } else if (loginBtnItem.getLoginType() == 2) {
                    presenter.setLoginBtn(login_phone, loginBtnItem);
                } else if (loginBtnItem.getLoginType() == 3) {
                    presenter.setLoginBtn(login_channel, loginBtnItem);
                } else if (loginBtnItem.getLoginType() == 4) {
                    // Visitor is offered only when the device is not a phone, and QQ only when the
                    // QQ SDK is present, even if the stored list includes them.
                    if (!DensityUtil.isPhone(getContext())) {
                        presenter.setLoginBtn(login_visitor, loginBtnItem);
                    }
                } else if (loginBtnItem.getLoginType() == 5) {
                    if (RecordStatusUtil.getInstance().isExistQQSdk()) {
                        presenter.setLoginBtn(login_qq, loginBtnItem);
                    }
                }
            }
            //设置上次登录按钮提示
            setLastLoginHint();
        } else {
            LOG.i("按钮info数据为空 设置默认", json);
            //数据不对 就用默认
            setNormal();
        }
    }


    /**
     * 加载默认按钮类型
     */
    private void setNormal() {
        // For the xielv channel no default buttons are set. This also applies to the two-item or
        // over-five case in resetBtn, where only the listed items remain.
        if ("xielv".equalsIgnoreCase(Launcher.mChannel)) {
            return;
        }
        Log.i(TAG, "setNormal");
        presenter.setLoginBtn(login_weichat, new LoginBtnItem(1));
        presenter.setLoginBtn(login_phone, new LoginBtnItem(2));
        presenter.setLoginBtn(login_account, new LoginBtnItem(0));
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            presenter.setLoginBtn(login_qq, new LoginBtnItem(5));
        }
    }

    /**
     * 设置 上次登录的 提示
     */
    public void setLastLoginHint() {
        // The stored loginType uses its own codes: 1 WeChat, 2 phone, 3 channel, 5 QQ, 6 account
        // (RegisterBindPortraitDialog saves 6 after binding). The default 0 and any other value
        // mark no button. The account button is type 0 in resetBtn but 6 here.
        int loginType = PreferenceUitl.getInstance(getContext()).getInt("loginType", 0);
        LOG.i("gxl", "setLastLoginHint: " + loginType);
        if (loginType == 1) {
            //微信
            login_weichat.showLoginHint();
        } else if (loginType == 2) {
            //手机
            login_phone.showLoginHint();
        } else if (loginType == 5) {
            //qq
            login_qq.showLoginHint();
        } else if (loginType == 6) {
            //账号
            login_account.showLoginHint();
        } else if (loginType == 3) {
            //渠道号登录
            login_channel.showLoginHint();
        }
        //游客登录优先级 默认 最低
        login_visitor.showVisitorHint();
    }

    /**
     * The sync button appears only when all of these hold: the device is a phone, the channel is
     * not in the list, the online config "sync" is open, and isWxAppQr is false. Showing it hides
     * the channel button. A null channel counts as not listed.
     */
    private void setSyncBtn() {
        List<String> channelList = Arrays.asList(channels);
        boolean isSpecialChannel = false;
        if (Launcher.mChannel != null) {
            isSpecialChannel = channelList.contains(Launcher.mChannel);
        }
        boolean isSyncAccount = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        if (DensityUtil.isPhone(getContext()) && !isSpecialChannel && isSyncAccount && !LoginByWeChatDialog.isWxAppQr()) {
            login_sync.setVisibility(View.VISIBLE);
            login_sync.setIcon(R.drawable.icon_ph_sync);
            login_sync.setTitle("同步账号登录");
            login_channel.setVisibility(View.GONE);
        } else {
            login_sync.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog_portrait;
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    /**
     * Null is ignored, so both the show path and a broadcast without the extra do nothing. The
     * pending result is cleared before the native login, so the next show does not replay it.
     */
    private void doLogin(LoginResult result) {
        if (result == null) return;
        WxLoginHelper.getInstance().setLoginInfo(null);
        Launcher.getInstance().callNativeLogin(result);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Every click, including one on the service text, saves plugin_can_exit as true before
        // dispatch.
        setCanExit(mContext);
        switch (view.getId()) {
            case R.id.login_weichat:
                presenter.loginByWeChat();
                break;
            case R.id.login_phone:
                presenter.loginByPhone();
                break;
            case R.id.login_channel:
                presenter.loginByChannel();
                break;
            case R.id.login_account:
                presenter.loginByAccount();
                break;
            case R.id.login_qq:
                presenter.loginByQQ();
                break;
            case R.id.login_sync:
                presenter.loginBySync();
                break;
            case R.id.login_visitor:
                presenter.loginByVisitor();
                break;
            case R.id.tv_service_info:
                // The event is logged even when the click then does nothing because no QR URL is
                // set. On phones the QQ group is joined with mobileKey; other devices open
                // CustomServiceWindow.
                UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
                // 客服二维码为空时不处理
                if (StringUtils.isEmpty(qrUrl)){
                    return;
                }
                if (DensityUtil.isPhone(mActivity)) {
                    QQUtil.joinQQGroup(mobileKey);
                } else {
                    new CustomServiceWindow(mActivity).show();
                }
                break;
        }
    }

    private static void setCanExit(Context context){
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit",true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never dismisses this dialog; it opens the launcher's exit
        // prompt instead.
        Launcher.getInstance().showExit(0);
    }

    private class WxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is absent, info is null and doLogin does nothing.
            LoginResult info = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo:" + GsonUtil.toString(info));
            doLogin(info);
        }
    }

    private void registerReceiver(BroadcastReceiver wxReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        // Registered through LocalBroadcastManager, so only broadcasts sent inside the app through
        // that manager with this action reach the receiver.
        intentFilter.addAction("com.lordalia.remote.wx.login.received");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(wxReceiver, intentFilter);
    }

    /**
     * Logs the UM event, reports LoginType.Other to the presenter, starts both Launcher.thirdLogin
     * and the XYSDK login, then dismisses the outer dialog.
     */
    public class ThirdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UMEvent.onEvent(v.getContext(), "LOGIN_OPTION_third_btn_clicked");

            presenter.mEvent(LoginTvDialog.LoginType.Other);

            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();

            /**
             * 稀云
             */
            XYSDK.getInstance().login();
            LoginTouchPortraitDialog.this.dismiss();

        }
    }

    private void initData() {
        // Runs on every show, so the service values follow the current DatConfigManager contents.
        // INVISIBLE, not GONE, keeps the text's layout space when there is no QQ number or
        // Utils.showServicesInfo() is false.
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        if (TextUtils.isEmpty(qqNumber) || !Utils.showServicesInfo()) {
            tv_service_info.setVisibility(View.INVISIBLE);
        } else {
            tv_service_info.setText(String.format("官方交流QQ群: " + "%s",qqNumber));
        }
    }
}
