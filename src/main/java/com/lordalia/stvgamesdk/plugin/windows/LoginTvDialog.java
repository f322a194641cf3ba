/*
 * Shows a login chooser dialog. A left menu of login options is built from a saved JSON button
 * list, and a right content area shows the matching login page (phone, WeChat, account or
 * channel), swapped in by the fragment layout manager on focus or click. While shown, it listens
 * for WeChat login results by local broadcast and also consumes any result already cached in
 * WxLoginHelper; either path passes the LoginResult to the Launcher and dismisses. With a
 * TvDialogCallback the menu is visible and BACK goes to the callback; without one the menu is
 * hidden, the constructor's loginType page opens directly and BACK dismisses.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.MyLOG;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.framework.utils.DeviceUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.CustomFrameLayout;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.LoginLeftMenu;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByChannelLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByPhoneLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByYAccountLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnNextFocusViewListener so the four login pages can ask where focus should return;
 * the answer is the currently selected menu item.
 */
public class LoginTvDialog extends BaseDialog implements View.OnClickListener, OnNextFocusViewListener {
    private static final String TAG = "LoginTvDialog";

    /**
     * Page selectors used by switchLoginType and setDefaultFocus; the field default -1 selects no
     * page in switchLoginType but is treated like WeChat in setDefaultFocus.
     */
    public static final int LOGIN_TYPE_PHONE = 0;
    public static final int LOGIN_TYPE_WECHAT = 1;
    public static final int LOGIN_TYPE_ACCOUNT = 2;
    public static final int LOGIN_TYPE_CHANNEL = 3;
    
    /**
     * Null or non-null decides the mode: non-null shows the left menu and receives BACK events,
     * null hides the menu and opens the loginType page directly.
     */
    private TvDialogCallback callback;
    private int loginType = -1;

    private final String[] channels = {"lehihi", "lehaihai", "leyoupay", "xiaoqi", "xiongmaowan", "TT", "tt",
            "youxifan", "ttpay", "tianqi", "youhao", "jiuyao", "niudao", "haixin_ph", "kuaiyouph", "miguo", "tianyuyou",
            "landie", "yeshen"};

    /**
     * The constant's toString() is sent as the LoginType attribute by umevent, so renaming a
     * constant changes the reported value.
     */
    public enum LoginType {
        Guest, WeiXin, SMS, Other, Synch
    }

    private WeiChatFocusChangeListener weiChatFocusChangeListener;
    private GuestFocusChangeListener norlalorFocusChangeListener;
    private PhoneFocusChangeListener phoneFocusChangeListener;

    private LoginLeftMenu sync_tv;
    private LoginLeftMenu login_weichat;
    private LoginLeftMenu login_guest;
    private LoginLeftMenu login_phone;

    /**
     * Static, so shared by every instance; onShow hides the sync and guest items when it equals
     * ORIENTATION_PORTRAIT.
     */
    private static int ori;
    private LinearLayout mCSInfo;

    private PhoneClickListener phoneClickListener;
    private NorlalorClickListener norlalorClickListener;
    private ThirdClickListener thirdClickListener;
    private WeiChatClicklistener weiChatClicklistener;
    private TextView tv_version;
    private TextView tv_Number;
    private ImageView mQRCode_pic;
    private View contentView;
    private IWXAPI api;
    private WxReceiver wxReceiver;

    private ImageButton plugin_download;
    private Button bt_login;
    private EditText et_username;
    private String mobileKey;
    private String qqNumber;
    private String qrUrl;
    private FastLoginDialog fastLoginDialog;
    /**
     * Set in onShow to the dialog being shown and not cleared on dismiss, so closeTvDialog checks
     * isShowing before acting on it.
     */
    public static LoginTvDialog INSTANCE;
    private PercentLinearLayout btn_layout;

    /**
     * The single menu item marked selected; while non-null, RIGHT from a menu item jumps into the
     * current page, and it is what nextFocusView hands back to the pages.
     */
    private View currentSelectedView;
    private LoginByYAccountLayout loginByYAccountLayout;
    private LoginByPhoneLayout loginByPhoneLayout;
    private LoginByChannelLayout loginByChannelLayout;
    private LoginByWechatLayout loginByWechatLayout;
    private ImageView iv_center_cover;
    private ImageView currentIcon;

    private GuestClickListener guestClickListener;
    private CustomRelativeLayout login_tv_root;
    private LoginCompleteListener loginCompleteListener;
    private Activity mActivity;

    /**
     * Stores true under CAN_SHOW_EXIT; the dialog's own onClick calls it before handling any
     * button, and the WeChat click path later stores its own value under the same key.
     */
    public static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean(CAN_SHOW_EXIT, true);
    }

    public LoginTvDialog(@NonNull Context context, int loginType) {
        this(context, null, loginType);
    }

    public LoginTvDialog(@NonNull Context context, TvDialogCallback callback) {
        this(context, callback, -1);
    }

    /**
     * The context is cast to Activity, so passing any other Context type throws ClassCastException
     * here. Receiver, focus and login-status setup is deferred to the show listener so it is
     * redone every time the dialog is shown and paired with cleanup in the dismiss listener.
     */
    public LoginTvDialog(@NonNull Context context, TvDialogCallback callback, int loginType) {
        super(context);
        LOG.i("sjy", "LoginTvDialog 1");
        this.loginType = loginType;
        this.callback = callback;
        this.mActivity = (Activity) context;

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Recorded on each show, so closeTvDialog always targets the most recently shown
                // dialog.
                LoginTvDialog.INSTANCE = LoginTvDialog.this;
                wxReceiver = new WxReceiver();
                // Registered on every show and unregistered on dismiss; the action string must
                // match the one the WeChat login sender broadcasts, or results are never received.
                regisetReceiver("com.lordalia.remote.wx.login.received", wxReceiver);
                setSyncBtn();
                // Runs at show time, after initView has found the views and initEvent has built
                // the listeners that setLoginBtn assigns.
                resetBtn();

                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    sync_tv.setVisibility(View.GONE);
                    login_guest.setVisibility(View.GONE);
                }
                // Consumes a result that arrived before the dialog was shown; doLogin does nothing
                // for null and clears the cache otherwise, so a result is handled once.
                LoginResult loginResult = WxLoginHelper.getInstance().getLoginInfo();
                doLogin(loginResult);
                onUMEventStart();
                // Only in menu mode: focusing the WeChat item fires its focus listener, which on
                // non-phone devices opens the WeChat page and marks it selected.
                if (callback != null) {
                    login_weichat.requestFocus();
                }

                // Registers with a shared manager, so it replaces any earlier registration.
                // Without a callback, any completion, success or not, closes the dialog; success
                // always closes it and then notifies loginCompleteListener.
                LoginStatusManager.getInstance().setLoginStatus(new LoginStatus() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        if (callback == null) {
                            dismiss();
                        }
                        if (isSuccess) {
                            dismiss();
                            if (loginCompleteListener != null) {
                                loginCompleteListener.onComplete();
                            }
                        }
                    }
                });

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The receiver is only created in onShow, so it is null if the dialog was never
                // shown.
                if (wxReceiver != null) {
                    LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(wxReceiver);
                }
                onUMEventEnd();
            }
        });
        // Requests phone-state, storage and location permissions with request code 1 while the
        // dialog is being built, before it is shown.
        PermissionUtils.checkAndRequestMorePermissions(context,
                new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
                1);
        // Logs every focus move inside the dialog window, which helps trace D-pad navigation
        // between menu and pages.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i(TAG, "oldFocus:" + oldFocus + " newFocus:" + newFocus);
            }
        });
    }

    /**
     * The QR URL gates the customer-service button in onClick (empty means the click does
     * nothing); the key is used only on phones to join the group.
     */
    private void initDialog() {
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
    }

    @Override
    public void initView(View view) {
        // Views are looked up here, but resetBtn fills and shows the menu items only when the
        // dialog is shown.
        iv_center_cover = (ImageView) view.findViewById(R.id.iv_center_cover);
        sync_tv = (LoginLeftMenu) view.findViewById(R.id.plugin_sync_tv);
        login_guest = (LoginLeftMenu) view.findViewById(R.id.plugin_login_guest);
        login_phone = (LoginLeftMenu) view.findViewById(R.id.plugin_login_phone);
        login_weichat = (LoginLeftMenu) view.findViewById(R.id.plugin_login_weichat);

        btn_layout = (PercentLinearLayout) view.findViewById(R.id.btn_layout);
        rl_core = (CustomFrameLayout) view.findViewById(R.id.rl_core);

        plugin_download = (ImageButton) view.findViewById(R.id.plugin_download);
        mCSInfo = (LinearLayout) view.findViewById(R.id.ll_cs_info);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_login_type = (TextView) view.findViewById(R.id.tv_login_type);
        // Reports an analytics event each time the service area gains focus, which on TV means the
        // D-pad moved onto it.
        mCSInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_selected");
                }
            }
        });

        tv_Number = (TextView) view.findViewById(R.id.tv_qq_number);
        mQRCode_pic = (ImageView) view.findViewById(R.id.iv_qr_pic);



        initEvent();
        // Returns true for every key, so the root view itself marks any key it receives as
        // handled.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return true;
            }
        });
        tv_Number.getPaint().setAntiAlias(true);// 抗锯齿
        // Hidden unless the "downloadBtnShow" preference is true; INVISIBLE keeps the button's
        // space in the layout.
        if (PreferenceUitl.getInstance(mContext).getBoolean("downloadBtnShow", false)) {
            plugin_download.setVisibility(View.VISIBLE);
        } else {
            plugin_download.setVisibility(View.INVISIBLE);
        }
        tv_version.setText("V" + PluginConstants.SDK_VERSION_NAME);

        initDialog();
        // Binds the layout manager to rl_core; every later switchNewPage places its page in this
        // container, so setUp must come before any switch.
        getFragmentLayoutManager().setUp(rl_core);
        initLoginView();

        login_tv_root = (CustomRelativeLayout) view.findViewById(R.id.login_tv_root);
        // RIGHT from a menu item goes to the first focusable view of the current page once an item
        // has been selected; every other case returns null.
        login_tv_root.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {

                if (direction == View.FOCUS_RIGHT) {
                    if (focused instanceof LoginLeftMenu) {
                        if (currentSelectedView != null) {
                            return getFragmentLayoutManager().getCurrentLayout().getFirstFocusView();
                        }
                    }
                }
                return null;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One listener instance per login kind is shared by whichever menu slot setLoginBtn assigns it
     * to, so this must run before resetBtn.
     */
    private void initEvent() {
        plugin_download.setOnClickListener(this);
        mCSInfo.setOnClickListener(this);
        weiChatClicklistener = new WeiChatClicklistener();
        phoneClickListener = new PhoneClickListener();
        norlalorClickListener = new NorlalorClickListener();
        thirdClickListener = new ThirdClickListener();
        guestClickListener = new GuestClickListener();

        weiChatFocusChangeListener = new WeiChatFocusChangeListener();
        phoneFocusChangeListener = new PhoneFocusChangeListener();
        norlalorFocusChangeListener = new GuestFocusChangeListener();
        thirdFocusChangeListener = new ThirdFocusChangeListener();
    }

    /**
     * Reads the JSON under "UserLoginEventLoginBtn". Only lists of size 1, 3 or 4 are used; an
     * empty string, unparsable JSON, a null list or any other size falls back to setNormal. For 3
     * items, the WeChat, phone and guest slots get items 0, 1 and 2; the slot fixes only the
     * position, and setLoginBtn picks the behaviour from each item's type.
     */
    private void resetBtn() {
        String loginInfo = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", loginInfo);
        LoginInfo jsonToBean = GsonUtil.parseJsonToBean(loginInfo, LoginInfo.class);

        if (jsonToBean != null) {
            List<LoginBtnItem> btnItems = jsonToBean.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ",
                    "btnItems.size() = " + (btnItems != null ? btnItems.size() : null));
            if (btnItems != null) {
                // Padding is applied from the list size before the buttons are filled, so a single
                // button gets the larger vertical padding.
                setLayoutPadding(btnItems.size());
                int size = btnItems.size();
                if (size == 1) {
                    setLoginBtn(login_guest, btnItems.get(0));

                } else if (size == 3) {
                    setLoginBtn(login_weichat, btnItems.get(0));
                    setLoginBtn(login_phone, btnItems.get(1));
                    setLoginBtn(login_guest, btnItems.get(2));

                } else if (size == 4) {
                    setLoginBtn(login_weichat, btnItems.get(0));
                    setLoginBtn(login_phone, btnItems.get(1));
                    setLoginBtn(sync_tv, btnItems.get(2));
                    setLoginBtn(login_guest, btnItems.get(3));
                } else {
                    LOG.i("按钮items数据为0 设置默认", loginInfo);
                    setNormal();
                }
            } else {
                LOG.i("按钮items数据为空 设置默认", loginInfo);
                setNormal();
            }
        } else {
            LOG.i("按钮info数据为空 设置默认", loginInfo);
            setNormal();
        }

        // The callback decides the mode: the menu is shown and focused, or hidden and the
        // requested page is opened directly with a hint text.
        if (callback != null) {
            btn_layout.setVisibility(View.VISIBLE);
            setDefaultFocus();
        } else {
            btn_layout.setVisibility(View.GONE);
            switchLoginType(loginType);
            tv_login_type.setText("使用" + SubjectManager.getInstance().getAccountDesc() +
                    "登录\n" + "享受更多游戏福利");
        }
    }

    /**
     * Phones skip this, since focus listeners there do nothing. Both CHANNEL and ACCOUNT focus the
     * guest slot; -1 focuses the WeChat slot like LOGIN_TYPE_WECHAT.
     */
    private void setDefaultFocus() {
        if (DensityUtil.isPhone(mContext)) {
            return;
        }

        if (loginType == LOGIN_TYPE_PHONE) {
            setFocuseItem(login_phone);
        } else if (loginType == LOGIN_TYPE_WECHAT || loginType == -1) {
            setFocuseItem(login_weichat);
        } else if (loginType == LOGIN_TYPE_CHANNEL) {
            setFocuseItem(login_guest);

        } else if (loginType == LOGIN_TYPE_ACCOUNT) {
            setFocuseItem(login_guest);
        }
    }

    /**
     * If the item already has focus, requestFocus would not fire its focus listener again, so the
     * page switch and selection are done by hand, using the dialog's loginType field rather than
     * the item's own type. Otherwise it requests focus and lets the focus listener switch the
     * page.
     */
    private void setFocuseItem(View view) {
        if (view.hasFocus()) {
            switchLoginType(loginType);
            setCurrentSelectedView(view);
        } else {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.requestFocusFromTouch();
        }
    }

    /**
     * Example with a screen height of 1080: normal padding is (int) 60.48 = 60, big padding is
     * (int) 86.4 = 86, applied to top and bottom.
     */
    private void setLayoutPadding(int size) {
        double screenHeight = DensityUtil.getScreenHeight(mContext);
        int normalPadding = (int) (0.056 * screenHeight);
        int bigPadding = (int) (0.080 * screenHeight);
        if (size == 1) {
            btn_layout.setPadding(0, bigPadding, 0, bigPadding);
        } else {
            btn_layout.setPadding(0, normalPadding, 0, normalPadding);
        }
    }

    /**
     * Default menu: type 1 (WeChat) and type 2 (phone), plus type 0, which falls to the else
     * branch in setLoginBtn, in the guest slot outside portrait. The sync slot is left as it is.
     */
    private void setNormal() {
        setLoginBtn(login_weichat, new LoginBtnItem(1));
        setLoginBtn(login_phone, new LoginBtnItem(2));
        if (DeviceState.getOrientation(getContext()) != Configuration.ORIENTATION_PORTRAIT) {
            setLoginBtn(login_guest, new LoginBtnItem(0));
        }
    }

    /**
     * Maps the item type to a listener pair, label and icon. Type 4 and every unlisted type, 0
     * included, share the guest listeners and open the account page; they differ only in label and
     * icon. The type 3 label depends on whether Launcher.mChannel equals
     * ApiConstant.CHANNEL_SHIBOYUN. Every slot passed here becomes visible.
     */
    private void setLoginBtn(LoginLeftMenu loginMenu, LoginBtnItem item) {
        View.OnClickListener mOnClickListener;
        View.OnFocusChangeListener mOnFocusChangeListener;
        String text;
        int imgRes;
        if (item.getLoginType() == 1) {
            mOnClickListener = weiChatClicklistener;
            mOnFocusChangeListener = weiChatFocusChangeListener;
            text = "微信登录";
            imgRes = R.drawable.icon_weichat_seletor;
        } else if (item.getLoginType() == 2) {
            mOnClickListener = phoneClickListener;
            mOnFocusChangeListener = phoneFocusChangeListener;
            text = "手机号登录";
            imgRes = R.drawable.icon_phone_seletor;
        } else if (item.getLoginType() == 3) {
            mOnClickListener = thirdClickListener;
            mOnFocusChangeListener = thirdFocusChangeListener;
            text = ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel) ? "点击登录" : "账号登录";
            imgRes = R.drawable.icon_third_seletor;
        } else if (item.getLoginType() == 4) {
            mOnClickListener = norlalorClickListener;
            mOnFocusChangeListener = norlalorFocusChangeListener;
            text = "游客登录";
            imgRes = R.drawable.login_menu_norlalor;
        } else {
            mOnClickListener = norlalorClickListener;
            mOnFocusChangeListener = norlalorFocusChangeListener;
            text = SubjectManager.getInstance().getShortSubject() + "登录";
            imgRes = R.drawable.icon_account_seletor;
        }
        loginMenu.setIconImageResource(imgRes);
        loginMenu.setText(text);
        loginMenu.setVisibility(View.VISIBLE);
        loginMenu.setOnClickListener(mOnClickListener);
        loginMenu.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /**
     * Each page is created once and reused on every switch, so its entered state stays between
     * switches. The channel page's login button routes to thirdLoginClick, and all four pages get
     * this dialog to find the menu item that focus returns to.
     */
    private void initLoginView() {
        loginByYAccountLayout = new LoginByYAccountLayout(mContext, this, false);
        loginByPhoneLayout = new LoginByPhoneLayout(mContext, this, false);
        loginByWechatLayout = new LoginByWechatLayout(mContext);
        loginByChannelLayout = new LoginByChannelLayout(mContext);
        loginByChannelLayout.setLoginClickListener(new LoginByChannelLayout.LoginClickListener() {
            @Override
            public void onLoginClick() {
                thirdLoginClick();
            }
        });
        loginByYAccountLayout.setOnNextFocusViewListener(this);
        loginByPhoneLayout.setOnNextFocusViewListener(this);
        loginByWechatLayout.setOnNextFocusViewListener(this);
        loginByChannelLayout.setOnNextFocusViewListener(this);
    }

    /**
     * The parameter shadows the loginType field. The page's first field is focused only when there
     * is no callback, so with the menu visible, focus stays on the menu item. Values outside 0 to
     * 3, such as -1, leave the current page unchanged.
     */
    public void switchLoginType(int loginType) {
        if (loginType == LOGIN_TYPE_PHONE) {
            getFragmentLayoutManager().switchNewPage(loginByPhoneLayout);
            if (loginByPhoneLayout.getFirstFocusView() != null && callback == null) {
                loginByPhoneLayout.getFirstFocusView().requestFocus();
            }
        } else if (loginType == LOGIN_TYPE_WECHAT) {
            getFragmentLayoutManager().switchNewPage(loginByWechatLayout);
            
        } else if (loginType == LOGIN_TYPE_ACCOUNT) {
            getFragmentLayoutManager().switchNewPage(loginByYAccountLayout);
            if (loginByYAccountLayout.getFirstFocusView() != null && callback == null) {
                loginByYAccountLayout.getFirstFocusView().requestFocus();
            }
        } else if (loginType == LOGIN_TYPE_CHANNEL) {
            getFragmentLayoutManager().switchNewPage(loginByChannelLayout);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_tv;
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    private void setSyncBtn() {

    }

    /**
     * Null until an item has been selected, for example before any menu focus or click.
     */
    @Override
    public View nextFocusView() {
        return currentSelectedView;
    }

    public class ThirdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent the same way within this
     * app process reach the receiver.
     */
    private void regisetReceiver(String action, BroadcastReceiver receiver) {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(action);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, mIntentFilter);
    }

    /**
     * The cached result is cleared before handing off, so a later show does not log in again with
     * the same result; the dialog then closes.
     */
    private void doLogin(LoginResult login) {
        if (login == null) {
            return;
        }
        WxLoginHelper.getInstance().setLoginInfo(null);
        Launcher.getInstance().callNativeLogin(login);
        dismissDialog();
    }

    /**
     * setCanExit runs for every click before the switch, including ids that fall to default.
     */
    @Override
    public void onClick(View v) {
        setCanExit(mContext);
        switch (v.getId()) {
        case R.id.ll_cs_info:
            UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
            // An empty QR URL makes the click do nothing further, though the event and setCanExit
            // have already been recorded.
            if (StringUtils.isEmpty(qrUrl)) {
                return;
            } else {
                // Phones join the group directly with the key; other devices open a service window
                // instead.
                if (DensityUtil.isPhone(mActivity)) {
                    QQUtil.joinQQGroup(mobileKey);

                } else {
                    CustomServiceWindow customServiceWindow = new CustomServiceWindow(mActivity);
                    customServiceWindow.show();
                }
            }

            break;

        case R.id.plugin_download:

            DownloadPhoneWindow dpw = new DownloadPhoneWindow(mContext);

            dpw.show();

            break;

        default:

            break;
        }

    }

    /**
     * Sends the same attributes under two event names, the plain one and one suffixed with the SDK
     * version; with version name "v", the second is "PROC_clickLogin_v".
     */
    private void umevent(LoginType loginType) {
        Map<String, String> hashMap = new HashMap<String, String>();

        if (DensityUtil.isPhone(null)) {
            hashMap.put("Device", "Phone");
        } else {
            hashMap.put("Device", "TV");
        }
        hashMap.put("LoginType", loginType.toString());
        UMEvent.onEvent(mContext, "PROC_clickLogin", hashMap);
        UMEvent.onEvent(mContext, "PROC_clickLogin_" + PluginConstants.SDK_VERSION_NAME, hashMap);
    }

    /**
     * Records the events, starts the Launcher's third-party login and the XYSDK login, then closes
     * this dialog without waiting for either result.
     */
    private void thirdLoginClick() {
        UMEvent.onEvent(getContext(), "LOGIN_OPTION_third_btn_clicked");
        umevent(LoginType.Other);
        LOG.i("点击了三方登录", "------");
        Launcher.getInstance().thirdLogin();
        XYSDK.getInstance().login();
        dismiss();
    }

    /**
     * Clears the cached account before starting the scanner, so the sync starts from an empty
     * cache.
     */
    private class OnSyncBtnClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MyLOG.e("OnSyncBtnClicked");
            UMEvent.onEvent(mContext, "ACC_PH_clickSynch");
            umevent(LoginType.Synch);

            AsyncAccount.removeCache(mContext);
            Launcher.getInstance().startScanner();
        }
    }

 

    /**
     * The native WeChat path is taken on a phone-sized device whose package name ends in neither
     * ".letv" nor ".mitv", or in portrait; otherwise the WeChat page is shown. Example: package
     * "a.b.mitv" on a phone in landscape fails both tests and shows the page.
     */
    private class WeiChatClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_clicked");
            umevent(LoginType.WeiXin);
            String packageName = getContext().getPackageName();
            if ((DensityUtil.isPhone(getContext()) && (!packageName.endsWith(".letv") && !packageName.endsWith(".mitv")))
                    || DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                // Without WeChat installed, the native path falls back to showing the WeChat page
                // in the content area.
                if (!WxLoginHelper.getInstance().isWeChatInstalled(mContext)) {
                    switchLoginType(LOGIN_TYPE_WECHAT);
                    setCurrentSelectedView(v);
                } else {
                    // The cached account is reset before registering, and CAN_SHOW_EXIT is stored
                    // as the inverse of the registration result.
                    WxLoginHelper.getInstance().resetAsyncAccount();
                    boolean isWeichatSucc = WxLoginHelper.getInstance().regToWeichat(mActivity, DatConfigManager.getInstance().getWxAppId());
                    PreferenceUitl.getInstance(mContext).saveBoolean(CAN_SHOW_EXIT, !isWeichatSucc);
                }
            } else {
                if (DeviceState.getOrientation(mContext) != Configuration.ORIENTATION_PORTRAIT) {
                    switchLoginType(LOGIN_TYPE_WECHAT);
                    setCurrentSelectedView(v);
                }

            }

        }
    }

    /**
     * Declared here but used from initView onward.
     */
    private TextView tv_login_type;
    private CustomFrameLayout rl_core;
    private ThirdFocusChangeListener thirdFocusChangeListener;

    /**
     * Clicks switch pages on every device; on phones, where the focus listeners do nothing, a
     * click is the only way to change page.
     */
    private class PhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_clicked");
            umevent(LoginType.SMS);
            switchLoginType(LOGIN_TYPE_PHONE);
            setCurrentSelectedView(v);
        }
    }

    /**
     * Opens the account page, not a guest flow; this listener serves type 4, type 0 and any
     * unlisted type.
     */
    private class NorlalorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_clicked");
            umevent(LoginType.Guest);
            switchLoginType(LOGIN_TYPE_ACCOUNT);
            setCurrentSelectedView(v);
        }
    }

    /**
     * Acts only on gaining focus and not on phones, so moving focus with the D-pad alone switches
     * the page on TV.
     */
    private class WeiChatFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !DensityUtil.isPhone(mContext)) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_selected");
                switchLoginType(LOGIN_TYPE_WECHAT);
                setCurrentSelectedView(v);
            }
        }
    }

    private class PhoneFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !DensityUtil.isPhone(mContext)) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_selected");
                switchLoginType(LOGIN_TYPE_PHONE);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * Assigned to the field named norlalorFocusChangeListener and paired with the guest click
     * listener in setLoginBtn.
     */
    private class GuestFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !DensityUtil.isPhone(mContext)) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_selected");
                switchLoginType(LOGIN_TYPE_ACCOUNT);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * Unlike the other focus listeners, this one has no phone check, so focusing the channel item
     * switches pages on phones too.
     */
    private class ThirdFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_third_btn_selected");
                switchLoginType(LOGIN_TYPE_CHANNEL);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * Keeps at most one item selected. Passing the already selected view clears and then sets its
     * selection, so it stays selected.
     */
    private void setCurrentSelectedView(View currentView) {
        if (currentSelectedView != null) {
            currentSelectedView.setSelected(false);
        }
        currentView.setSelected(true);
        currentSelectedView = currentView;
    }

    /**
     * The extra "wx_login_info" is cast to LoginResult; a missing extra gives null, which doLogin
     * ignores, while an extra of another Serializable type throws ClassCastException.
     */
    private class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginResult wxLoginInfo = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e("WxReceiver", "Receiver...WxLoginInfo:" + GsonUtil.toString(wxLoginInfo));
            doLogin(wxLoginInfo);
        }
    }

    private void dismissDialog() {
        this.dismiss();
    }

    /**
     * The current page handles keys first. For BACK without a callback, or with the soft keyboard
     * showing, the dialog closes on ACTION_DOWN and the event still reaches super. Otherwise both
     * the down and up events go to the callback and are consumed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (getFragmentLayoutManager().dispatchKeyEvent(event)) {
            return true;
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback == null || DeviceUtil.isSoftShowing(this)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    this.dismiss();
                }
            } else {
                callback.onDispatchKeyEvent(event.getKeyCode(), event);
                LOG.i(TAG, "dispatchKeyEvent keyCode:" + event.getKeyCode());
                // This branch only logs; it leaves the return value unchanged.
                if (event.getAction() == KeyEvent.ACTION_UP && Launcher.mAppId >= 1022) {
                    LOG.i(TAG, "dispatchKeyEvent showExit");
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Static entry point that acts on the most recently shown dialog, if it is still showing.
     */
    public static void closeTvDialog() {
        if (INSTANCE != null && INSTANCE.isShowing()) {
            INSTANCE.dismissDialog();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Receives BACK events while the menu is visible; whether one is supplied also decides the
     * mode.
     */
    public interface TvDialogCallback {
        void onDispatchKeyEvent(int keyCode, KeyEvent keyEvent);
    }

    private OnMenuClicked onMenuClicked;

    public interface OnMenuClicked {
        void run();
    }

    public void setOnMenuClickedListener(OnMenuClicked listener) {
        this.onMenuClicked = listener;
    }

    /**
     * Preference key written by setCanExit and by the WeChat click path.
     */
    public static final String CAN_SHOW_EXIT = "plugin_can_exit";
    private static final String IS_PHONE = "LoginWindowIsPHone";
    public static final String CACHE_SERVICE_INFO = "LoginTvDialogServiceInfo";
    private static final String ACCESS_TOKEN = "wchat_access_token";

    /**
     * Checks the network first and allows only one FastLoginDialog at a time; its success closes
     * this dialog as well.
     */
    private class GuestClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.show(mContext, "网络异常,请检查网络");
                return;
            }
            if (fastLoginDialog != null && fastLoginDialog.isShowing()) {
                return;
            }
            fastLoginDialog = new FastLoginDialog(mContext, new LoginStatus() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) {
                        dismiss();
                    }
                }
            });
            fastLoginDialog.show();
        }
    }

    /**
     * Invoked only from the login-status listener set in onShow and only on success, so it must be
     * set before a login completes.
     */
    public void setLoginCompleteListener(LoginCompleteListener loginCompleteListener) {
        this.loginCompleteListener = loginCompleteListener;
    }

    public interface LoginCompleteListener {
        void onComplete();
    }
    

}
