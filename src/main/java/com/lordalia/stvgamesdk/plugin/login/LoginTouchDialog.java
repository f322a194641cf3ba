/*
 * Shows a touch-screen login chooser that builds a set of LoginItemView and LoginItemNewView login
 * buttons, lays them out in two rows, and sends each click to LoginMainPresenter. The layout
 * depends on a button list stored as JSON in preferences, and on device type, QQ SDK presence, the
 * sync-button setting and the stored login state. Each time the dialog is shown, the show listener
 * runs in a fixed order: it registers a local WeChat receiver, creates the buttons, decides sync
 * visibility, lays out the rows, consumes any pending WeChat result and loads the service QQ info.
 * A WeChat result from either source goes through doLogin, which hands it to Launcher, records
 * login type 1 and visitor status, and dismisses. The dismiss listener then unregisters the
 * receiver.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * MVP dialog whose view state is rebuilt on every show; the presenter from createPresenter binds
 * each button's content through setLoginBtn.
 */
@Deprecated
public class LoginTouchDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter>{

    private LoginTvDialog.TvDialogCallback callback;
    private static final String TAG = "LoginTouchDialog";
    private PercentLinearLayout login_touch;
    private PercentLinearLayout pl_login_touch;
    private TextView tv_welfare;
    private TextView tv_service_info;
    private ImageView xy_logo;
    private WxReceiver wxReceiver;
    private Activity mActivity;

    private LoginItemView accountLoginView; //账号登录
    private LoginItemView qqLoginView; //qq登录
    private LoginItemView visitorLoginView; //游客登录
    private LoginItemView phoneLoginView; //手机登录
    private LoginItemView weiChatLoginView; //微信登录
    private LoginItemView syncLoginView; //同步账号
    private LoginItemView channelsLoginView; //第三方渠道
    private LoginItemView defaultLoginView;


    private LoginItemNewView accountLoginNewView; //账号登录
    private LoginItemNewView qqLoginNewView; //qq登录
    private LoginItemNewView visitorLoginNewView; //游客登录
    private LoginItemNewView phoneLoginNewView; //手机登录
    private LoginItemNewView syncLoginNewView; //同步登录
    private LoginItemNewView weiChatLoginNewView; //微信登录
    private LoginItemNewView channelLoginNewView; //第三方渠道
    private LoginItemNewView loginItemNewView;
    private ArrayList<LoginItemNewView> itemNewViews;
    private PreferenceUitl instance;
    private boolean isExistQQSdk;
    private String qrUrl;
    private String qqNumber;
    private String mobileKey;
    private boolean isExistSync;
    /**
     * Channel ids for which setSyncBtn hides the sync button; contains() compares exactly, which
     * is why both "TT" and "tt" are listed.
     */
    private final String[] channels = new String[]{"lehihi", "lehaihai", "leyoupay", "xiaoqi", "xiongmaowan", "TT",
            "tt", "youxifan", "ttpay", "tianqi", "youhao", "jiuyao", "niudao","haixin_ph","kuaiyouph","miguo","tianyuyou","landie","yeshen","heziyouxi","guopan"};

    public LoginTouchDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; mActivity backs
        // the LocalBroadcastManager calls and the service-info actions.
        mActivity= (Activity) context;
        this.callback=callback;
        Log.d("dev", "LoginTouchDialog: ==============");
        // Everything here runs on each show, in this order: setSyncBtn must come before resetBtn
        // because resetBtn reads the isExistSync flag that setSyncBtn sets.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isExistQQSdk = RecordStatusUtil.getInstance().isExistQQSdk();
                //注册微信登录广播
                wxReceiver = new WxReceiver();
                // A new receiver is registered on every show and unregistered in the dismiss
                // listener, so broadcasts are only handled while the dialog is open.
                registerReceiver(wxReceiver);
                setDefaultTouch();
                setSyncBtn();
                resetBtn();
                //判断WxLoginHelper是否有数据，有数据就自动登录。
                LoginResult loginResult = WxLoginHelper.getInstance().getLoginInfo();
                // Picks up a WeChat result that arrived while no receiver was registered; null
                // does nothing, otherwise the dialog is dismissed right after being laid out.
                doLogin(loginResult);
                initData();
                onUMEventStart();
                weiChatLoginView.requestFocus();
                weiChatLoginNewView.requestFocus();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The receiver is only created in onShow, so a dismiss without a prior show has
                // nothing to unregister.
                if (wxReceiver != null)
                    LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(wxReceiver);
                onUMEventEnd();
            }
        });
        ActivityLifeCallback.setExitStatus(false);
        //申请默认四个权限
        PermissionUtils.checkAndRequestMorePermissions(context, new String[]{"android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"}, 1);
    }

    @Override
    public void initView(View convertView) {
        // Cached for resetBtn and setLastLoginHint, which both read the stored "loginType" int.
        instance = PreferenceUitl.getInstance(mContext);
        PercentLinearLayout ll_root = convertView.findViewById(R.id.ll_root);
        // parseColor reads the 8-digit string as #AARRGGBB, so the fill is a dark color with alpha
        // 0xf2 out of 0xff, nearly opaque.
        Drawable background = SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(24),
                Color.parseColor("#f2242537"));
        ll_root.setBackgroundDrawable(background);
        tv_welfare = (TextView) convertView.findViewById(R.id.tv_welfare);
        tv_welfare.setText(SubjectManager.getInstance().getLoginTips());
        //微信公众号登录隐藏底部福利描述
        if (LoginByWeChatDialog.isWxAppQr()){
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            tv_welfare.setVisibility(View.INVISIBLE);
        }

        tv_service_info = (TextView) convertView.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.onEvent(mContext,"LOGIN_OPTION_service_btn_clicked");
                // qrUrl is filled by initData during onShow; clicks before that, or with no
                // configured QR value, do nothing beyond the event log.
                if (StringUtils.isEmpty(qrUrl))
                    return;
                // Phones join the QQ group with mobileKey from initData; other devices open
                // CustomServiceWindow instead.
                if (DensityUtil.isPhone(mActivity))
                    QQUtil.joinQQGroup(mobileKey);
                else
                    new CustomServiceWindow(mActivity).show();
            }
        });
        xy_logo = convertView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());

        // login_touch is the top row and always receives LoginItemView buttons; pl_login_touch is
        // the second row, receives only LoginItemNewView buttons, and is hidden in layouts that
        // use one row.
        login_touch=convertView.findViewById(R.id.login_touch);
        pl_login_touch=convertView.findViewById(R.id.pl_login_touch);
    }

    /**
     * Maps a LoginBtnItem login type to its button, so the non-normal layout in resetBtn can add
     * and bind buttons in the order the server list gives.
     */
    private HashMap<Integer, LoginItemView> integerLoginItemView;

    public void setDefaultTouch(){
        // Called on every show, so all button objects and their click listeners are recreated and
        // the fields point at the new instances.
        integerLoginItemView = new HashMap<>();
        //新版本按钮
        for (int i=0;i<7;i++){
            // Every pass creates a fresh view, but only the branch matching i keeps it, so each
            // index yields exactly one named button.
            defaultLoginView = new LoginItemView(getContext());
            if (i==0){
                accountLoginView=defaultLoginView;
                accountLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByAccount();
                    }
                });
                integerLoginItemView.put(i,accountLoginView);
            }
            if (i==1){
                weiChatLoginView=defaultLoginView;
                weiChatLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByWeChat();
                    }
                });
                integerLoginItemView.put(i,weiChatLoginView);
            }
            if (i==2){
                phoneLoginView=defaultLoginView;
                phoneLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        presenter.loginByPhone();
                    }
                });
                integerLoginItemView.put(i,phoneLoginView);
            }
            if (i==3){
                syncLoginView=defaultLoginView;
                syncLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginBySync();
                    }
                });
                integerLoginItemView.put(i,syncLoginView);
            }
            if (i==4){
                visitorLoginView=defaultLoginView;
                //绑定游客事件
                visitorLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByVisitor();
                    }
                });
                integerLoginItemView.put(i,visitorLoginView);
            }
            if (i==5){
                qqLoginView=defaultLoginView;
                qqLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByQQ();
                    }
                });
                integerLoginItemView.put(i,qqLoginView);
            }
            if (i==6){
                channelsLoginView=defaultLoginView;
                channelsLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByChannel();
                    }
                });
                // Stored under key 3, replacing the sync view put there at i == 3; after the loop
                // the keys are 0 account, 1 WeChat, 2 phone, 3 channels, 4 visitor and 5 QQ,
                // matching the login types resetBtn looks up.
                integerLoginItemView.put(3,channelsLoginView);
            }
        }


        //老板版本的按钮
        for (int i=0;i<6;i++){
            // Builds the second-row counterparts for indexes 0 to 5, with the same presenter
            // actions as the top-row buttons of the same index.
            loginItemNewView = new LoginItemNewView(getContext());
            if (i==0){
                accountLoginNewView=loginItemNewView;
                accountLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByAccount();
                    }
                });
            }
            if (i==1){
                weiChatLoginNewView=loginItemNewView;
                weiChatLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByWeChat();
                    }
                });
            }
            if (i==2){
                phoneLoginNewView=loginItemNewView;
                phoneLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByPhone();
                    }
                });
            }
            if (i==3){
                syncLoginNewView=loginItemNewView;
                syncLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginBySync();
                    }
                });
            }
            if (i==4){
                visitorLoginNewView=loginItemNewView;
                visitorLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByVisitor();
                    }
                });

            }
            if (i==5){
                qqLoginNewView=loginItemNewView;
                qqLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByQQ();
                    }
                });
            }
            if (i==6){
                channelLoginNewView=loginItemNewView;
                channelLoginNewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loginByChannel();
                    }
                });
            }
        }
    }

    /**
     * The view must already be added to a container, because the container assigns the layout
     * params read here and the cast expects margin-capable params. Width, height and a right gap
     * are scaled from design units by DisplayHelper.
     */
    public void setSize(LoginItemNewView itemNewView){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemNewView.getLayoutParams();
        layoutParams.width=DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
        layoutParams.height=DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        layoutParams.rightMargin=DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        itemNewView.setLayoutParams(layoutParams);
    }
    /**
     * Same size as setSize but with no right margin, for the last button in the second row so it
     * does not end with a trailing gap.
     */
    public void setNewSize(LoginItemNewView itemNewView){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemNewView.getLayoutParams();
        layoutParams.width=DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
        layoutParams.height=DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        itemNewView.setLayoutParams(layoutParams);
    }

    /**
     * Keeps the layout's own width and height and only adds the right gap between top-row buttons;
     * it has the same precondition that the view is already attached.
     */
    public void setSize(LoginItemView itemView){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        layoutParams.rightMargin=DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        itemView.setLayoutParams(layoutParams);
    }





    private void resetBtn() {
        // Reads the button list saved as JSON; the default "" gives no parsed object here, which
        // leads to the setNormal fallback at the bottom.
        String btnSP = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", btnSP);
        LoginInfo loginInfo = GsonUtil.parseJsonToBean(btnSP, LoginInfo.class);
        if (loginInfo != null) {
            List<LoginBtnItem> btnItems = loginInfo.getLoginBtnItems();
            // Assumes the parsed LoginInfo always carries a non-null list.
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            // Lists of exactly 2 or more than 5 items first get the fixed setNormal arrangement.
            // Its added views are cleared by removeAllViews below, but its presenter bindings and
            // the hidden second row remain.
            if (btnItems.size()==2 || btnItems.size()>5){
                setNormal();
            }
            // Read once before the loop; together with the stored loginType it separates bound
            // users from unbound visitors on non-phone devices.
            boolean visitorStatus = RecordStatusUtil.getInstance().getVisitorStatus();
                //切换新的布局...
                int position = 0;
                // Cleared once here; in the non-normal branch below, buttons then accumulate in
                // list order, while the normal branches clear again on every item.
                login_touch.removeAllViews();
                pl_login_touch.removeAllViews();

                // position counts from 1, so position == btnItems.size() marks the last item.
                for (LoginBtnItem item : btnItems) {
                    position++;

                    //新版本按钮
                    if (RecordStatusUtil.getInstance().isNormal()) {

                        if (DensityUtil.isPhone(getContext())){

                                Log.d(TAG, "resetBtn: 手机版本  ========"+isExistSync);
                                // The same button objects are re-added on every item. Both rows
                                // must be emptied first because adding a view that still has a
                                // parent throws IllegalStateException; only the presenter binding
                                // differs between iterations.
                                login_touch.removeAllViews();
                                pl_login_touch.removeAllViews();
                                login_touch.addView(qqLoginView);
                                login_touch.addView(phoneLoginView);
                                login_touch.addView(weiChatLoginView);

                                // QQ and phone get a right gap; WeChat gets one only in the
                                // branches where another button follows it.
                                setSize(qqLoginView);
                                setSize(phoneLoginView);

                                pl_login_touch.addView(accountLoginNewView);
                                pl_login_touch.addView(syncLoginNewView);
                                setSize(accountLoginNewView);
                                setNewSize(syncLoginNewView);

                                // With the QQ SDK present, isExistSync decides between one row and
                                // two rows. setSyncBtn sets isExistSync to true when it turns the
                                // sync button off.
                                if (isExistQQSdk){
                                    if(isExistSync){
                                        // The sync button is off, so account moves into the top
                                        // row after WeChat and the second row is hidden.
                                        login_touch.addView(accountLoginView);
                                        setSize(weiChatLoginView);
                                        if (item.getLoginType() == 0) {
                                            presenter.setLoginBtn(accountLoginView, item);
                                        } else if (item.getLoginType() == 1) {
                                            presenter.setLoginBtn(weiChatLoginView, item);
                                        } else if (item.getLoginType() == 2) {
                                            presenter.setLoginBtn(phoneLoginView, item);
                                        } else if (item.getLoginType() == 5) {
                                            presenter.setLoginBtn(qqLoginView, item);
                                        }
                                        pl_login_touch.setVisibility(View.GONE);
                                    }else {
                                        // The sync button is on, so the second row shows account
                                        // and sync and login type 0 binds to the second-row
                                        // account button.
                                        if (item.getLoginType() == 0) {
                                            presenter.setLoginBtn(accountLoginNewView, item);
                                        } else if (item.getLoginType() == 1) {
                                            presenter.setLoginBtn(weiChatLoginView, item);
                                        } else if (item.getLoginType() == 2) {
                                            presenter.setLoginBtn(phoneLoginView, item);
                                        } else if (item.getLoginType() == 5) {
                                            presenter.setLoginBtn(qqLoginView, item);
                                        }
                                    }
                                }else {
                                    // Without the QQ SDK, account and the top-row sync button join
                                    // the top row. Type 5 then only hides the QQ button, which
                                    // stays in the row as GONE.
                                    login_touch.addView(accountLoginView);
                                    login_touch.addView(syncLoginView);
                                    setSize(accountLoginView);
                                    setSize(weiChatLoginView);
                                    if (item.getLoginType() == 0) {
                                        presenter.setLoginBtn(accountLoginView, item);
                                    } else if (item.getLoginType() == 1) {
                                        presenter.setLoginBtn(weiChatLoginView, item);
                                    } else if (item.getLoginType() == 2) {
                                        presenter.setLoginBtn(phoneLoginView, item);
                                    } else if (item.getLoginType() == 5) {
                                        qqLoginView.setVisibility(View.GONE);
                                    }
                                    pl_login_touch.setVisibility(View.GONE);
                                }
                        }else {
                            //正常已绑定
                            if (visitorStatus || instance.getInt("loginType",0) != 0){
                                    // A visitor-status flag or any nonzero stored loginType counts
                                    // as bound and gets a single row of four buttons. For example,
                                    // doLogin stores 1 and sets visitor status, so after a WeChat
                                    // login this branch applies.
                                    Log.d(TAG, "resetBtn: 已绑定 ========");
                                    login_touch.removeAllViews();
                                    pl_login_touch.removeAllViews();
                                    login_touch.addView(accountLoginView);
                                    login_touch.addView(qqLoginView);
                                    login_touch.addView(phoneLoginView);
                                    login_touch.addView(weiChatLoginView);
                                    setSize(accountLoginView);
                                    setSize(qqLoginView);
                                    setSize(phoneLoginView);
                                    pl_login_touch.setVisibility(View.GONE);

                                    if (item.getLoginType() == 0) {
                                        presenter.setLoginBtn(accountLoginView, item);
                                    } else if (item.getLoginType() == 1) {
                                        presenter.setLoginBtn(weiChatLoginView, item);
                                    } else if (item.getLoginType() == 2) {
                                        presenter.setLoginBtn(phoneLoginView, item);
                                    } else if (item.getLoginType() == 5) {
                                        if (isExistQQSdk)
                                            presenter.setLoginBtn(qqLoginView, item);
                                        else
                                            qqLoginView.setVisibility(View.GONE);
                                    }
                            }else { //游客未绑定
                                // Unbound visitors get only the visitor button on top and the four
                                // other methods in the second row; weChatLoginNewView is last
                                // there, so it is sized without the trailing gap.
                                Log.d(TAG, "resetBtn: 游客未绑定 ========");
                                login_touch.removeAllViews();
                                pl_login_touch.removeAllViews();
                                login_touch.addView(visitorLoginView);
                                pl_login_touch.addView(accountLoginNewView);
                                pl_login_touch.addView(qqLoginNewView);
                                pl_login_touch.addView(phoneLoginNewView);
                                pl_login_touch.addView(weiChatLoginNewView);
                                setSize(accountLoginNewView);
                                setSize(qqLoginNewView);
                                setSize(phoneLoginNewView);
                                setNewSize(weiChatLoginNewView);
                                if (item.getLoginType() == 0) {
                                    presenter.setLoginBtn(accountLoginNewView, item);
                                } else if (item.getLoginType() == 1) {
                                    presenter.setLoginBtn(weiChatLoginNewView, item);
                                } else if (item.getLoginType() == 2) {
                                    presenter.setLoginBtn(phoneLoginNewView, item);
                                } else if (item.getLoginType() == 5) {
                                    if (isExistQQSdk)
                                        presenter.setLoginBtn(qqLoginNewView, item);
                                    else
                                        qqLoginNewView.setVisibility(View.GONE);
                                }else if (item.getLoginType() == 4) {
                                    // Type 4 is the only type that binds the visitor button;
                                    // syncLoginView is not in this layout and is also set to GONE.
                                    presenter.setLoginBtn(visitorLoginView, item);
                                    syncLoginView.setVisibility(View.GONE);
                                }
                                //首次版本游客登录不能显示
                                tv_service_info.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        // Non-normal mode uses one row built in server order. For example, types
                        // [1, 2, 0] give WeChat (focusable, with gap), then phone (with gap), then
                        // account last (no gap). Repeating a type would re-add an attached view
                        // and throw.
                        pl_login_touch.setVisibility(View.GONE);
                        if (position==btnItems.size()){
                            // The last item is added without setSize so the row does not end with
                            // a right margin.
                            login_touch.addView(integerLoginItemView.get(item.getLoginType()));
                        }else {
                            login_touch.addView(integerLoginItemView.get(item.getLoginType()));
                            setSize(integerLoginItemView.get(item.getLoginType()));
                            // Only the first button in the list is made focusable here.
                            if (position==1)
                                integerLoginItemView.get(item.getLoginType()).setFocusable(true);
                        }
                        // Types 0, 1, 2 and 3 are bound, and type 5 only when the QQ SDK is
                        // present. A type 4 button is added but not bound in this branch.
                        if (item.getLoginType() == 0) {
                            presenter.setLoginBtn(integerLoginItemView.get(item.getLoginType()), item);
                        } else if (item.getLoginType() == 1) {
                            presenter.setLoginBtn(integerLoginItemView.get(item.getLoginType()), item);
                        } else if (item.getLoginType() == 2) {
                            presenter.setLoginBtn(integerLoginItemView.get(item.getLoginType()), item);
                        } else if (item.getLoginType() == 5) {
                            if (isExistQQSdk)
                                presenter.setLoginBtn(integerLoginItemView.get(item.getLoginType()), item);
                            else
                                integerLoginItemView.get(item.getLoginType()).setVisibility(View.GONE);
                        } else if (item.getLoginType() == 3) {
                            presenter.setLoginBtn(integerLoginItemView.get(item.getLoginType()), item);
                        }
                    }
                }
                // Runs after all buttons are bound, so the hint is drawn on the buttons as they
                // are finally configured.
                setLastLoginHint();
        } else {
            LOG.i("按钮info数据为空 设置默认", btnSP);
            setNormal();
        }
    }

    public void setLastLoginHint() {
        // Maps the last stored login type to its button: 1 WeChat, 2 phone, 5 QQ, 6 account, 3
        // channels. The default 0, meaning nothing stored, and any other value show no hint.
        int loginType = instance.getInt("loginType", 0);
        if (loginType == 1) {
            weiChatLoginView.showLoginHint();
        } else if (loginType == 2) {
            phoneLoginView.showLoginHint();
        } else if (loginType == 5) {
            qqLoginView.showLoginHint();
        } else if (loginType == 6) {
            accountLoginView.showLoginHint();
        } else if (loginType == 3) {
            channelsLoginView.showLoginHint();
        }
    }

    //设置正常登录
    private void setNormal() {
        //正常
        login_touch.addView(accountLoginView);
        // Fixed one-row layout of account, QQ, phone and WeChat; WeChat is last and so gets no
        // right gap.
        login_touch.addView(qqLoginView);
        login_touch.addView(phoneLoginView);
        login_touch.addView(weiChatLoginView);
        setSize(accountLoginView);
        setSize(qqLoginView);
        setSize(phoneLoginView);
        pl_login_touch.setVisibility(View.GONE);
        //设置点击事件
        presenter.setLoginBtn(weiChatLoginView, new LoginBtnItem(1));
        presenter.setLoginBtn(phoneLoginView, new LoginBtnItem(2));
        presenter.setLoginBtn(accountLoginView, new LoginBtnItem(0));

        //屏蔽qq登录号
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            presenter.setLoginBtn(qqLoginView, new LoginBtnItem(5));
        }
    }

    //设置哪些渠道启动
    private void setSyncBtn() {
        //新配置.同步账号关闭..
        boolean isChannels = false;
        // The sync button is allowed only when the current Launcher.mChannel is absent from the
        // channels list; a null channel counts as not listed.
        List<String> strings=Arrays.asList(channels);
        if (Launcher.mChannel!=null){
            isChannels=strings.contains(Launcher.mChannel);
        }
        // Remote config switch for the sync feature, read under the "sync" key.
        boolean is_open = MainConfigManager.getIns().isConfigOpen(getContext(),"sync");
        Log.d(TAG, "setSyncBtn: "+DensityUtil.isPhone(getContext())+!isChannels+is_open+!LoginByWeChatDialog.isWxAppQr());
        // With the QQ SDK present the sync button lives in the second row as syncLoginNewView;
        // without it, the top-row syncLoginView is used.
        if (isExistQQSdk){

            // All four conditions must hold: a phone, a channel not in the list, the config switch
            // on, and not the WeChat app QR mode. Showing sync also hides the channels button.
            if (DensityUtil.isPhone(getContext()) && (!isChannels)&&(is_open)&& !LoginByWeChatDialog.isWxAppQr()){
                syncLoginNewView.setVisibility(View.VISIBLE);
                syncLoginNewView.setIcon(R.drawable.icon_ph_sync);
                syncLoginNewView.setTitle("同步账号");
                channelsLoginView.setVisibility(View.GONE);

            }else{
                syncLoginNewView.setVisibility(View.GONE);
                LOG.i("dev", "setSyncBtn:  关闭了同步账号");
                // Read by resetBtn on phones, where true means the sync button is off and the
                // account button moves into the top row.
                isExistSync=true;
            }
        }
        else {
            if (DensityUtil.isPhone(getContext())&&(!isChannels)&&(is_open)&& !LoginByWeChatDialog.isWxAppQr()){
                syncLoginView.setVisibility(View.VISIBLE);
                syncLoginView.setIcon(R.drawable.icon_ph_sync);
                syncLoginView.setTitle("同步账号");
                channelsLoginView.setVisibility(View.GONE);
            }else{
                syncLoginView.setVisibility(View.GONE);
                LOG.i("dev", "setSyncBtn:  关闭了同步账号新");
                isExistSync=true;
            }
        }
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        // Called by BaseMvpDialog to build the presenter that every click listener and setLoginBtn
        // call in this dialog uses.
        return new LoginMainPresenter(this);
    }

    /**
     * Receives WeChat login results sent as local broadcasts while the dialog is showing and
     * forwards them to doLogin.
     */
    private class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result arrives as a Serializable extra under "wx_login_info"; a missing extra
            // yields null, which doLogin ignores.
            LoginResult loginResult = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo received:" + (loginResult != null));
            doLogin(loginResult);
        }
    }

    private void doLogin(LoginResult loginInfo) {
        if (loginInfo == null)
            return;
        // Clears the pending result first, so the next onShow does not log in a second time with
        // the same result.
        WxLoginHelper.getInstance().setLoginInfo(null);
        Launcher.getInstance().callNativeLogin(loginInfo);
        // Recording type 1 makes setLastLoginHint mark the WeChat button on the next show.
        PreferenceUitl.getInstance(getContext()).saveInt("loginType", 1);
        // Setting visitor status puts non-phone devices into the bound-user layout on later shows.
        RecordStatusUtil.getInstance().setVisitorStatus(true);
        //关闭登录界面
        dismiss();

    }


    private static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back opens the launcher's exit flow instead of
        // closing the dialog.
        Launcher.getInstance().showExit(0);
    }


    private void registerReceiver(BroadcastReceiver receiver) {
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process with this
        // exact action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordalia.remote.wx.login.received");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, filter);
    }


    @Override
    public int getLayout() {
        // Layout inflated by BaseMvpDialog before initView, which looks up the row containers and
        // text views in it.
        return R.layout.layout_login_touch_dialog;
    }

    /**
     * Click handler for a third-party login button: it logs the event, reports type Other to the
     * presenter, starts both external login paths and then closes the dialog.
     */
    public class ThirdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UMEvent.onEvent(v.getContext(), "LOGIN_OPTION_third_btn_clicked");
            presenter.mEvent(LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            dismiss();
        }
    }



    private void initData() {
        // Loads the service QQ values used here and by the service-info click handler set up in
        // initView.
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        // The group text appears only when a QQ number is configured and Utils.showServicesInfo
        // allows it; otherwise the line keeps its space but is hidden.
        if (!TextUtils.isEmpty(qqNumber) && Utils.showServicesInfo()) {
            tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
        } else {
            tv_service_info.setVisibility(View.INVISIBLE);
        }
    }

}
