/*
 * Builds and runs a sliding user-center panel: a header with avatar, name and membership or
 * remaining-time text, a column of feature entries built from the per-channel online config, a QR
 * side view, and red-point hints for messages, coupons and gift packages. A single static
 * instance, userCenterDialog, is created by showUserCenter, reused while it lives and set back to
 * null in the dismiss listener. The static helpers showWallet, showCoupon and showGuideToast read
 * that instance, so they need one to exist. show() builds the entry list with setDatas and starts
 * the gift and notice requests. The show listener registers the logout observer and the red-point
 * broadcast receiver, and clearRegister on dismiss removes both. Each time the window regains
 * focus, onWindowFocusChanged reloads coupons, gifts, user info and notices, so red points catch
 * up after a child dialog closes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.couponmodule.UserCouponMallPortrait;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.giftmoudle.CopyBoardDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackagePortraitDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.home.CenterItemType;
import com.lordalia.stvgamesdk.plugin.home.UserMoreListPortraitDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudCenterView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements UserLogout so a logout closes this panel and its "more" list, and
 * CopyBoardDialog.CloseListener so that dialog can close the panel through close(). Child windows
 * are opened from the entry click handlers. Most of them are plain new instances; the wallet and
 * coupon dialogs are kept in static fields so a second copy is not opened.
 */
public class UserCenterDialog extends BaseDialog implements UserLogout, CopyBoardDialog.CloseListener {
    public static final String LOGOUT_ACTION = "com.lordalia.logout.action";
    /**
     * Broadcast action the messageRedPointReceiver listens for; receiving it reruns
     * checkNoticeMessage so the message entry's red point is refreshed without reopening the
     * panel.
     */
    public static final String ACTION_RED_POINT = "com.lordalia.stvgamesdk.plugin.RED_POINT";
    public static final String SUSPENSION_BAL = "SUSPENSION_BAL";
    private static final String TAG = "UserCenterDialog";
    //相对布局
    private PercentRelativeLayout rl_userinfo;
    private UserCenterLayout layout_user_center;
    private CircleImageView iv_icon;
    private H5CloudCenterView h5_cloud_qr_view;
    private TextView tv_user_name;
    private TextView tv_user_info_des;
    private PercentLinearLayout ll_left_menu;
    private TextView tv_arrow;
    /**
     * Shared instance used by the static show and dismiss helpers; it is nulled in onDismiss, so
     * the next showUserCenter call builds a fresh dialog with fresh views.
     */
    public static UserCenterDialog userCenterDialog;
    /**
     * Static references to the wallet and coupon dialogs; showWallet and showCoupon return early
     * while the stored dialog is still showing, which keeps repeated clicks from stacking copies.
     */
    private static UserWalletDialog walletDialog;
    private static UserCouponMallPortrait userCouponMallPortrait;
    private static UserCouponMall userCouponMall;
    //钱包开关
    public static final String WALLET_SWITCH = "walletSwitch";
    public static BindPhoneTipsDialog bindPhoneTipsDialog;
    private TextView tv_hint_time;

    private ImageView iv_red_point, iv_vip;
    private String availableTime;

    public static long startAutoFight;

    /**
     * Preference key marking that the sync entry has already been given default focus once;
     * setDatas sets it the first time it builds that entry.
     */
    private static final String HAS_SHOW_SYNC = "hasShowSync";
    private TextView tv_visitor_hint;
    private static String payDesc;
    /**
     * Entries shown directly in the panel: at most four features plus one "更多" entry, as setDatas
     * fills it.
     */
    private List<CenterItemModel> mItems;

    /**
     * Reads the real screen size for the tap-to-close test in onTouchEvent and a one-unit divider
     * height, then rebuilds the four static coupon preference keys.
     */
    public UserCenterDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        mItems = new ArrayList<>();
        int[] result = DisplayHelper.getRealScreenSize(context);
        screenWidth = result[0];
        screenHeight = result[1];
        lineHeight = DisplayHelper.getInstance(context).getSizeByMinWidth(1);
        payDesc = SubjectManager.getInstance().getPayDesc();
        String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        // The keys get the cloud username appended, so coupon red-point memory is kept per
        // account; for a user "abc" the mall key becomes "last_coupon_mall_idsabc". The fields are
        // static, so building a dialog for another account changes the keys for every reader.
        LAST_MALL_COUPON_KEY = "last_coupon_mall_ids" + xyCloudUsername;
        LAST_MALL_COUPON_HAS_VIEW_KEY = "last_coupon_mall_has_view" + xyCloudUsername;
        LAST_MY_COUPON_KEY = "last_coupon_time" + xyCloudUsername;
        LAST_MY_COUPON_HAS_VIEW_KEY = "last_my_coupon_has_view" + xyCloudUsername;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when the launcher activity is missing or finishing, because showing a dialog on
     * a dead activity window fails. Otherwise it reuses the live instance and only calls show when
     * it is not already on screen.
     */
    public static void showUserCenter(Context context) {
        if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
            return;
        }

        if (userCenterDialog == null) {
            userCenterDialog = new UserCenterDialog(context);
        }
        //如果用户中心显示的话就不用显示了
        if (!userCenterDialog.isShowing() && !Launcher.getInstance().getContext().isFinishing()) {
            userCenterDialog.show();
        }
    }

    /**
     * Asks CloudVipManager for membership data. A user type of 1 gets the member expiry line; any
     * other type falls back to the remaining-play-time query. A null result or a failure leaves
     * the header unchanged.
     */
    private void getVipInfo() {
        //查看会员信息
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                if (vipInfo != null) {
                    if (vipInfo.getUserType() == 1) {
                        initVipInfo(vipInfo);

                    } else {
                        availableTime();

                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Shows the VIP badge, switches the name to the VIP colour selector, and writes the expiry.
     * getExpireDate is treated as epoch milliseconds for the Date and formatted to minute
     * precision.
     */
    private void initVipInfo(VipInfo vipInfo) {
        iv_vip.setVisibility(View.VISIBLE);
        tv_user_name.setTextColor(mContext.getResources().getColorStateList(R.color.button_vip_selector));

        tv_hint_time.setVisibility(View.VISIBLE);
        String time = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
        tv_hint_time.setText("有效期：" + time + "到期");

    }

    /**
     * When the server message is non-empty it replaces the subject description line with the hint
     * line. The badge is hidden and the normal name colour restored in every case, which undoes
     * anything initVipInfo applied.
     */
    public void setGameTime(AvailableTime availableTime) {

        if (!TextUtils.isEmpty(availableTime.getMsg())) {
            tv_user_info_des.setVisibility(View.GONE);
            tv_hint_time.setVisibility(View.VISIBLE);
            tv_hint_time.setText(availableTime.getMsg());
        }else{
            tv_hint_time.setVisibility(View.GONE);
        }
        iv_vip.setVisibility(View.GONE);
        tv_user_name.setTextColor(mContext.getResources().getColorStateList(R.color.button_text_selector));

    }

    /**
     * Sends no request unless a UserLogin with InitInfo exists. The response field
     * haveRemainDuration decides the outcome: 1 shows the message through setGameTime, while 0,
     * other values and a null body are only logged.
     */
    private void availableTime() {
        String mqttClientId = MainPresenter.getMqttAndroidId();
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null)
                Api.getAvailableTime(mqttClientId, String.valueOf(Launcher.mAppId), "2", Launcher.mChannel, initInfo.getUserName(), initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("gxl", e.getMessage());
                    }

                    @Override
                    public void onResponse(AvailableTime availableTime) {
                        LOG.i("gxl", "" + availableTime);

                        if (availableTime != null) {
                            int status = availableTime.getHaveRemainDuration();
                            switch (status) {
                                case 0:
                                    Log.d("gxl", "onResponse: 未查到用户的剩余时长");
                                    break;
                                case 1:
                                    setGameTime(availableTime);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Log.d("gxl", "onResponse: 服务端数据跑丢了");
                        }
                    }
                });
        }

    }

    /**
     * The one-element array lets the anonymous callback change the dialog type after creation. It
     * starts as "1", which is what an error path shows; a null body becomes "0"; otherwise the
     * server flag is used. Both paths skip the dialog when the launcher activity is gone.
     */
    public static void showBindPhoneDialog(final Context context) {
        final String[] type = {"1"};
        Api.getUserInfo(InitInfo.getXyCloudUsername(context), new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                LOG.e("sjy", "get user info in user center dialog has exception = " + e.getMessage());
                if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(context, type[0]).show();
            }

            @Override
            public void onResponse(UserInfoModule userInfoModule) {
                LOG.i("sjy", "get user info in user center dialog = " + userInfoModule);
                if (userInfoModule == null) {
                    type[0] = "0";
                } else {
                    type[0] = userInfoModule.getFlag();
                }
                if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(context, type[0]).show();
            }
        });

    }

    //关闭用户中心
    public static void dismissUserCenter() {
        if (userCenterDialog != null && userCenterDialog.isShowing()) {
            userCenterDialog.hideAnimation();
            userCenterDialog.hideQrView();
        }
    }

    public static UserCenterDialog getUserCenterDialog() {
        return userCenterDialog;
    }

    /**
     * 动漫礼包弹窗
     */
    private UserComicDialog userComicDialog;

    /**
     * Web活动中心的弹窗
     */
    private UserMallDialog userMallDialog;

    /**
     * 中间管理更多item的复用
     */
    private List<CenterItemModel> moreCenterItemList = new LinkedList<>();
    private UserCenterItemView userCenterItemView;
    private UserCenterItemView messageBoxItemView;
    private UserCenterItemView userCenterItemViewCoupon;
    private UserCenterItemView userCenterItemScore;
    private UserCenterItemView userCenterItemViewGift;

    //通用的分割线
    private int lineHeight = 0;


    /**
     * Portrait and landscape use different layouts. initView's portrait branch expects a
     * ScoreTopBarLayout with id top_back, so the portrait layout has to provide it.
     */
    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_user_center_dialog_portrait;
        } else {
            return R.layout.layout_user_center_dialog;
        }
    }

    /**
     * Set by the zip in updateCoupon and reset by couponHint. The coupon entry's click only
     * records the red-point click when both are false, so a known new coupon keeps its hint after
     * the click.
     */
    private boolean existMineCoupon = false;
    private boolean existMallCoupon = false;

    @Override
    public void initView(View view) {
        // Registers through a static setter, so the most recently built panel is the one
        // CopyBoardDialog closes through close().
        CopyBoardDialog.setOnCloseListener(this);

        rl_userinfo = (PercentRelativeLayout) view.findViewById(R.id.rl_userinfo);
        rl_userinfo.setBackgroundResource(R.drawable.selector_btn_user_center_top);
        layout_user_center = (UserCenterLayout) view.findViewById(R.id.layout_user_center);
        iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
        h5_cloud_qr_view = (H5CloudCenterView) view.findViewById(R.id.h5_cloud_qr_view);
        // Starts invisible so the onShow check sees it as hidden and can slide it in through
        // showQrView.
        h5_cloud_qr_view.setVisibility(View.INVISIBLE);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_info_des = (TextView) view.findViewById(R.id.tv_user_info_des);
        tv_user_info_des.setText(SubjectManager.getInstance().getSubjectName());
        ll_left_menu = (PercentLinearLayout) view.findViewById(R.id.ll_left_menu);
        // Kept invisible until showAnimation's start callback, so the menu does not flash in place
        // before it slides from the left.
        ll_left_menu.setVisibility(View.INVISIBLE);
        // 用户中心箭头
        tv_arrow = (TextView) view.findViewById(R.id.tv_arrow);

        tv_hint_time = (TextView) view.findViewById(R.id.tv_hint_time);


        //红点
        iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
        iv_red_point.setVisibility(View.GONE);
        //vip
        iv_vip = (ImageView) view.findViewById(R.id.iv_vip);

        tv_visitor_hint = (TextView) view.findViewById(R.id.tv_visitor_hint);
        rl_userinfo.setFocusable(true);

        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
            topBar.setTitleAndAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUserCenter();
                }
            });
        }
        // On devices DensityUtil does not treat as phones, the header can take focus in touch
        // mode, so key navigation can land on it. onShow repeats this each time the panel appears.
        if (!DensityUtil.isPhone(mContext)) {
            rl_userinfo.setFocusableInTouchMode(true);
        }
        // Mirrors the header's focus onto the selected state of its text and badge, so their
        // selector drawables and colours follow the focus.
        rl_userinfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_user_name.setSelected(hasFocus);
                tv_visitor_hint.setSelected(hasFocus);
                tv_user_info_des.setSelected(hasFocus);
                iv_vip.setSelected(hasFocus);
            }
        });

        rl_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per visitorBindStatus, a bound or regular account opens the personal center;
                // otherwise the visitor is sent to the binding dialog.
                if (visitorBindStatus()) {
                    UserMineDialog.showMineCenter(mContext);
                } else {
                    new LoginVisitorBindDialog(getContext()).show();
                }
            }
        });
        // Fills the header right away: a guest avatar and greeting without a token, or a server
        // request whose callback fills it later.
        getServerInfo();

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                if (!DensityUtil.isPhone(mContext)) {
                    rl_userinfo.setFocusableInTouchMode(true);
                }

                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    initUserInfo(ucUserInfo);
                }
                UserLogoutObservable.getInstance().registerObserver(UserCenterDialog.this);
                showAnimation();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_RED_POINT);
                mContext.registerReceiver(messageRedPointReceiver, filter);
                // The QR view is slid in only while hidden and only when NoticeManager allows it,
                // so showing the panel again does not restart a visible QR view.
                if (h5_cloud_qr_view.getVisibility() != View.VISIBLE) {
                    if (NoticeManager.getInstance().canShowQr()) {
                        showQrView();
                    }

                }

                // Membership and remaining time are queried only for the streaming app with the
                // float box open; in other setups the header keeps the subject description.
                if (CloudUtil.isStreamApp()&&FloatBoxManager.getIns().isFloatBoxOpen()) {
                    getVipInfo();
                }


            }

        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearRegister();
                h5_cloud_qr_view.stop();
                userCenterDialog = null;
            }
        });

    }

    private Context mContext;
    private int screenWidth;
    private int screenHeight;
    /**
     * Number of gift packages from the last updateGiftBag reply; while it is above zero the gift
     * entry's click keeps the red point instead of recording the click.
     */
    private int giftBagCenter = 0;

    /**
     * On phones the floating menu button is also reset. The receiver unregistration here relies on
     * the onShow listener having registered it first.
     */
    public void clearRegister() {
        if (DensityUtil.isPhone(mContext)) {
            FloatMenuBtnWindow.resetFloatMenuBtn();
        }
        UserLogoutObservable.getInstance().unregisterObserver(UserCenterDialog.this);
        mContext.unregisterReceiver(messageRedPointReceiver);
    }

    //缩放动画
    private void scaleAmination(View view, float start, float end) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * 设置成透明背景
     */
    @Override
    public int getBackGroundColor() {
        // A fully transparent ARGB value, so only the sliding menu and the QR view are visible
        // over the game.
        return Color.parseColor("#00000000");
    }

    @Override
    public void show() {
        // super.show() comes first: Dialog.show creates the dialog on its first call, and setDatas
        // then fills the item layout. The gift and notice requests reply asynchronously and update
        // the views created by setDatas.
        super.show();

        setDatas(true);
        updateGiftBag();

        checkNoticeMessage();
    }

    /**
     * A non-empty list stores its size and lights the gift entry's red point; an empty or null
     * list resets the count to 0 and hides it. For example, 3 packages give giftBagCenter 3.
     * Nothing changes when the gift entry has no view in the main column.
     */
    private void updateGiftBag() {
        Api.getGiftPackageList(InitInfo.getUserTk(mContext), String.valueOf(Launcher.mAppId), new JsonCallback<List<GiftPackageBean>>() {
            @Override
            public void onError(Exception e) {
                com.lordalia.paylib.utils.LOG.e("JsonCallback", "get gift package has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(List<GiftPackageBean> gifts) {
                LOG.i("gxl", "gift bag center data : " + gifts);
                if (userCenterItemViewGift != null) {
                    if (gifts != null && gifts.size() > 0) {
                        giftBagCenter = gifts.size();
                        userCenterItemViewGift.showRedPoint();
                    } else {
                        giftBagCenter = 0;
                        userCenterItemViewGift.hideRedPoint();
                    }
                }
            }
        });

    }

    /**
     * 设置新的item数据
     */
    private void setDatas(boolean requestOnLine) {
        // Both lists are cleared first, so calling setDatas again rebuilds the entries rather than
        // appending duplicates.
        mItems.clear();
        //重置更多中间复用数据
        moreCenterItemList.clear();
        Map<String, MainConfig> configOpens = MainConfigManager.getIns().getCurrentChannelOpenConfig(getContext());
        if (configOpens != null && !configOpens.isEmpty()) {

            // Read once before the loop, so the default-focus rule for the sync entry uses the
            // value from before this build.
            boolean hasShowSync = PreferenceUitl.getInstance(mContext).getBoolean(HAS_SHOW_SYNC, false);

            // Entries are placed in the map's key iteration order, and that order decides which
            // four entries stay in the main column.
            Iterator<String> iterator = configOpens.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                final MainConfig onlineSwitch = configOpens.get(key);
                int type = -1;
                // Keys with no case keep type -1 and build no item. counterPartHangUp (15) and
                // downwhole (16) get codes but have no case in the next switch, so they also
                // produce no item.
                switch (key) {

                    case "messageBox": // 消息
                        type = 0;
                        break;
                    case "wallet": // 系统钱包
                        type = 1;
                        break;
                    case "questionnaire": // 调查问卷
                        type = 2;
                        break;
                    case "points":         // 积分
                        type = 3;
                        break;
                    case "giftPackage":   // 游戏礼包
                        type = 4;
                        break;
                    case "coupon":         // 优惠券
                        type = 5;
                        break;
                    case "sync":           // 同步
                        type = 6;
                        break;
                    case "webActivity":    // 网页活动
                        type = 7;
                        break;
                    case "meetacg":        // 国漫礼包
                        type = 8;
                        break;
                    case "downPHGame":    // 下载手机游戏
                        type = 9;
                        break;
                    case "moreGames":     // 更多游戏
                        type = 10;
                        break;
                    case "FAQ":            // 常见问题
                        type = 11;
                        break;
                    case "share":          // 分享
                        type = 12;
                        break;
                    case "help":           // 帮助
                        type = 13;
                        break;
                    case "norlalorGames":    // 小游更多游戏
                        type = 14;
                        break;
                    case "counterPartHangUp":
                        type = 15;
                        break;
                    case "downwhole":
                        type = 16;
                        break;
                    case "switchResolution":
                        type = 17;
                        break;
                    case "cloud_gaming_membership":
                        type = 18;
                        break;
                   case "gameBooster":
                        type = 19;
                        break;
                }
                CenterItemModel item = null;

                switch (type) {
                    //消息盒子
                    case 0:
                        // The same fallback rule is used for every entry: the config title and
                        // description win when non-empty, otherwise the built-in text is shown.
                        String title_messagebox = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "消息" : onlineSwitch.getTitle();
                        String desc_messagebox = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "福利、活动、公告都可以从这里获取喔~" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_message_selector, title_messagebox, desc_messagebox, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click reads the context through the static instance and
                                // returns silently when no user token exists, so logged-out users
                                // cannot open the message box.
                                if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                                    return;
                                }
                                UMEvent.onEvent(mContext, "user_center_item_click", "messageBox");
                                new NoticeMessageDialog(mContext).show();
                            }
                        });
                        break;
                    // 系统钱包
                    case 1:
                        // On phones the wallet is shown even when its switch is off. The
                        // right-hand text is the cached balance plus the currency name, and it is
                        // empty when no user info is cached. getServerInfo later overwrites it
                        // with the fresh balance.
                        if (onlineSwitch.isOpen() || DensityUtil.isPhone(mContext)) {

                            Log.d("gxl", "setDatas: onlineSwitch.getTitle() ==" + onlineSwitch.getTitle());
                            String title = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "钱包" : onlineSwitch.getTitle();
                            String desc = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "使用" + payDesc + "可以购买道具" : onlineSwitch.getDescribe();
                            String rightDesc = "";
                            UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
                            if (userInfo != null) {
                                rightDesc = MoneyFormat.formatMoney(userInfo.getyCoin()) + payDesc;
                            }
                            item = new CenterItemModel(R.drawable.uc_wallet_selector, title, desc, rightDesc, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showWallet();
                                    recordLastRPClickTime(v, "wallet");
                                    UMEvent.onEvent(mContext, "user_center_item_click", "wallet");
                                }
                            });
                            // The WALLET type is how addItemsView finds this entry's view and
                            // stores it in userCenterItemView for the balance update.
                            item.setItemType(CenterItemType.WALLET);

                        }
                        break;
                    //调查问卷
                    case 2:
                        if (onlineSwitch.isOpen()) {
                            String title_questionnaire = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "调查问卷" : onlineSwitch.getTitle();
                            String desc_questionnaire = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "参与问卷领取" + payDesc : onlineSwitch.getDescribe();
                            item = new CenterItemModel(R.drawable.uc_questionnaire_selector, title_questionnaire, desc_questionnaire, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showQuestion();
                                    UMEvent.onEvent(mContext, "user_center_item_click", "questionnaire");
                                    recordLastRPClickTime(v, "questionnaire");
                                }

                            });
                        }
                        break;
                    //x积分
                    case 3:
                        if (onlineSwitch.isOpen()) {
                            String title_points = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "每日任务" : onlineSwitch.getTitle();
                            String desc_points = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "完成任务可以领取积分,积分可以兑换" + payDesc : onlineSwitch.getDescribe();
                            item = new CenterItemModel(R.drawable.uc_score_selector, title_points, desc_points, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                                        new ScoreCenterPortraitDialog(mContext).show();

                                    } else {
                                        new ScoreCenterDialog(mContext).show();
                                    }
                                    recordLastRPClickTime(v, "points");
                                    UMEvent.onEvent(mContext, "user_center_item_click", "points");
                                }
                            });
                        }
                        break;
                    //游戏礼包
                    case 4:
                        if (onlineSwitch.isOpen()) {
                            String title_giftpackage = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "游戏礼包" : onlineSwitch.getTitle();
                            String desc_giftpackage = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "新福利来了，领取游戏礼包兑换游戏道具" : onlineSwitch.getDescribe();
                            item = new CenterItemModel(R.drawable.uc_gift_package_selector, title_giftpackage, desc_giftpackage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With packages pending, the click shows the red point again
                                    // instead of recording it, so the hint stays until the package
                                    // list is empty.
                                    if (giftBagCenter > 0) {
                                        userCenterItemViewGift.showRedPoint();
                                    } else {
                                        recordLastRPClickTime(v, "giftPackage");
                                    }
                                    // Portrait and landscape each use their own gift dialog,
                                    // chosen at click time from the current orientation.
                                    if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                                        new GameGiftPackagePortraitDialog(mContext).show();
                                    } else {
                                        new GameGiftPackageDialog(mContext).show();
                                    }
                                    UMEvent.onEvent(mContext, "user_center_item_click", "giftPackage");
                                }
                            });
                        }
                        break;
                    //代金券
                    case 5:
                        // Like the wallet, the coupon entry is shown on phones whatever the switch
                        // says. The MALL type is stored on the model; the second identical call
                        // changes nothing.
                        if (onlineSwitch.isOpen() || DensityUtil.isPhone(mContext)) {
                            String title_coupon = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "代金券" : onlineSwitch.getTitle();

                            String desc_coupon = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "代金券可抵扣现金购买游戏道具" : onlineSwitch.getDescribe();
                            item = new CenterItemModel(R.drawable.uc_coupon_selector, title_coupon, desc_coupon, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCoupon();
                                    // The click is recorded only when updateCoupon found nothing
                                    // new, so new mall or owned coupons keep the red point after
                                    // the click.
                                    if (!existMallCoupon && !existMineCoupon) {
                                        recordLastRPClickTime(v, "coupon");
                                    }

                                    UMEvent.onEvent(mContext, "user_center_item_click", "coupon");
                                }
                            });
                            item.setItemType(CenterItemType.MALL);
                            item.setItemType(CenterItemType.MALL);
                        }
                        break;
                    //云端账号同步
                    case 6:
                        String title_sync = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "同步账号到手机" : onlineSwitch.getTitle();
                        String desc_sync = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "手机、电视同一账号" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_sync_selector, title_sync, desc_sync, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyEventInvocationHandler.onMenuClickedUserCenter();
                                recordLastRPClickTime(v, "sync");
                                UMEvent.onEvent(mContext, "user_center_item_click", "sync");
                            }
                        });
                        // On the first build after install, as kept in preferences, the sync entry
                        // asks for default focus and the flag is saved, so later builds give it no
                        // focus.
                        if (!hasShowSync) {
                            item.setDefaultFocuse(true);
                            PreferenceUitl.getInstance(mContext).saveBoolean(HAS_SHOW_SYNC, true);
                        }
                        break;
                    //活动特权（网页活动）
                    case 7:
                        String title_webActivity = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "两元拼宝" : onlineSwitch.getTitle();
                        String desc_webActivity = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "两元小金刚、折扣元宝、话费京东卡等你来拼!" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_webmall, title_webActivity, desc_webActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Returns while the previous mall dialog is still showing;
                                // otherwise a new one replaces the stored reference.
                                if (userMallDialog != null && userMallDialog.isShowing()) {
                                    return;
                                }
                                userMallDialog = new UserMallDialog(mContext);
                                userMallDialog.show();
                                recordLastRPClickTime(v, "webActivity");
                                UMEvent.onEvent(mContext, "user_center_item_click", "webActivity");
                            }

                        });
                        break;
                    //国漫礼包
                    case 8:
                        String title_meetacg = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "元旦399动漫大礼包" : onlineSwitch.getTitle();
                        String desc_meetacg = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "迎新春、庆元旦，歪歪娘给你们送福利啦~" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_comic_selector, title_meetacg, desc_meetacg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (userComicDialog != null && userComicDialog.isShowing()) {
                                    return;
                                }
                                UMEvent.onEvent(mContext, "user_center_item_click", "meetacg");
                                userComicDialog = new UserComicDialog(mContext);
                                userComicDialog.show();
                            }
                        });
                        break;
                    //下载手机版
                    case 9:
                        String title_downphgame = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "下载手机版" : onlineSwitch.getTitle();
                        String desc_downphgame = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "随时随地 想玩就玩" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_download_pv, title_downphgame, desc_downphgame, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new CountSyncWindow(mContext).show();
                                recordLastRPClickTime(v, "downPHGame");
                                UMEvent.onEvent(mContext, "user_center_item_click", "downPHGame");
                            }
                        });
                        break;
                    //更多游戏
                    case 10:
                        // The title falls back to the subject name and the description to an empty
                        // string; the right-hand text is an explicit empty string.
                        String title_moreGame = TextUtils.isEmpty(onlineSwitch.getTitle()) ? SubjectManager.getInstance().getSubjectName() : onlineSwitch.getTitle();
                        String desc_moreGame = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_more_game_selector, title_moreGame, desc_moreGame, "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("UserCenterDialog", "onClick: " + onlineSwitch.getDownloadUrl() + "title" + onlineSwitch.getTitle());
                                // On a phone with a download URL, the trimmed URL opens in a
                                // browsable VIEW activity in a new task. Exceptions from parsing
                                // or starting the activity, such as no handler being installed,
                                // are caught and printed. All other cases open
                                // MoreGameToDownWindow with the whole config entry.
                                if (DensityUtil.isPhone(mContext) && !TextUtils.isEmpty(onlineSwitch.getDownloadUrl())) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Uri content_url = Uri.parse(onlineSwitch.getDownloadUrl().trim());
                                        intent.setData(content_url);
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    MoreGameToDownWindow moreGameToDownWindow = new MoreGameToDownWindow(mContext);
                                    moreGameToDownWindow.setOnlineSwitch(onlineSwitch);
                                    moreGameToDownWindow.show();
                                }
                                recordLastRPClickTime(v, "moreGames");
                                // The analytics event label here is "yfans", not the config key.
                                UMEvent.onEvent(mContext, "user_center_item_click", "yfans");

                            }
                        });

                        // Recommendation text and image come straight from the config entry for
                        // the item view to render.
                        item.setRecomm(onlineSwitch.getRecomm());
                        item.setRecommImg(onlineSwitch.getRecommImg());

                        break;
                    //常见问题
                    case 11:
                        String title_faq = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "常见问题" : onlineSwitch.getTitle();
                        String desc_faq = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "疑难杂症不求人" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_question_selector, title_faq, desc_faq
                                    , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new UserQuestionDialog(mContext).show();
                                    recordLastRPClickTime(v, "FAQ");
                                    UMEvent.onEvent(mContext, "user_center_item_click", "FAQ");
                                }
                            });
                        break;

                    //分享
                    case 12:
                        // The share entry appears only on phones and only when its switch is on.
                        if (DensityUtil.isPhone(mContext) && onlineSwitch.isOpen()) {
                            String title_share = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "呼朋唤友，福利共享！" : onlineSwitch.getTitle();
                            String desc_share = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "呼朋唤友，福利共享！一起来战！" : onlineSwitch.getDescribe();
                            item = new CenterItemModel(R.drawable.uc_share_xy_selector, title_share, desc_share, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new ShareDialog(mContext).show();
                                    UMEvent.onEvent(mContext, "user_center_item_click", "share");
                                }
                            });
                        }
                        break;

                    //帮助
                    case 13:
                        // The help entry is built only when a customer-service QR value is
                        // configured; an empty value leaves the help key without an entry.
                        String qr = DatConfigManager.getInstance().getServiceQQQr();
                        if (!TextUtils.isEmpty(qr)) {
                            String title_help = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "客服QQ" : onlineSwitch.getTitle();
                            String desc_help = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "有任何问题都可以联系客服MM的" : onlineSwitch.getDescribe();
                            item = new CenterItemModel(R.drawable.uc_qq_selector, title_help, desc_help, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openQQService();
                                    recordLastRPClickTime(v, "help");
                                    UMEvent.onEvent(mContext, "user_center_item_click", "help");
                                }
                            });
                        }
                        break;
                    case 14:
                        LOG.i("UserCenterDialog", "case xiao y games");
                        String xytitle = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "更多游戏" : onlineSwitch.getTitle();
                        String xydesc = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "更多精彩游戏等你来战" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.more_game_selector, xytitle, xydesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new UserMoreDialog(mContext).show();
                                UMEvent.onEvent(mContext, "user_center_item_click", "norlalorGames");
                            }
                        });
                        break;

                    //画质调整
                    case 17:
                        // Shown only in the streaming app. When a presenter exists but the stream
                        // has not started, the entry is skipped. A null presenter does not block
                        // it.
                        if(!CloudUtil.isStreamApp()){
                            break;
                        }
                        if(Launcher.presenter!=null && !Launcher.presenter.isStreamPlaying()){
                            LOG.i("UserCenterDialog","播流还未开始");

                            break;
                        }


                        item = new CenterItemModel(R.drawable.resolution_selector, "画质调整", "清晰度调整", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ResolutionSelectDialog(getContext()).show();
                                // Closes the panel through dismiss() directly, which skips the
                                // slide-out animation; the dismiss listener still runs its
                                // cleanup.
                                dismiss();
                            }
                        });
                        break;
                    //会员
                    case 18:
                        // The membership entry exists only in the streaming app; its click opens
                        // the VIP mall and closes the panel without animation.
                        if(!CloudUtil.isStreamApp()){
                            break;
                        }
                        item = new CenterItemModel(R.drawable.membership_selector, "会员","成为会员畅玩云游戏", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CloudVipManager.getInstance().openVipMall();
                                dismiss();
                            }
                        });
                        break;
                        //游戏加速
                    case 19:
                        String speedupTitle = TextUtils.isEmpty(onlineSwitch.getTitle()) ? "游戏加速" : onlineSwitch.getTitle();
                        String speedupDesc = TextUtils.isEmpty(onlineSwitch.getDescribe()) ? "超级倍速 快人一步" : onlineSwitch.getDescribe();
                        item = new CenterItemModel(R.drawable.uc_speed_selector, speedupTitle, speedupDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new GameBoosterWindow(getContext()).show();
                                dismiss();

                            }
                        });
                        break;
                    default:
                        break;
                }
                // The config key becomes the item tag. addItemsView, the phone filter and
                // setMoreCenterItemListStatus all find entries by this tag.
                if (!TextUtils.isEmpty(key) && item != null) {
                    item.setTag(key);
                }

                // The current size of mItems is read before placing the item; it decides between
                // the main column, the "更多" slot and the overflow list.
                final int size = mItems.size();
                // 手机上不显示下载手机版和同步账号
                if (DensityUtil.isPhone(mContext)) {
                    // On phones the download and sync entries are dropped by case-insensitive tag,
                    // and so is any item without a tag.
                    if (item == null || item.getTag() == null || item.getTag().equalsIgnoreCase("downPHGame") || item.getTag().equalsIgnoreCase("sync")) {
                        item = null;
                    }
                }
                // Placement example with six buildable entries A–F: A–D fill sizes 0 to 3. At size
                // 4, E triggers a "更多" entry in the main list and goes to moreCenterItemList. F,
                // at size 5, goes to moreCenterItemList. The main list stops at five.
                if (item != null) {
                    if (size < 4) {
                        mItems.add(item);
                    } else if (size == 4 && item != null) {
                        CenterItemModel itemModel = new CenterItemModel(R.drawable.uc_more_selector, "更多", "更多功能来这里", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "更多" click is resolved at click time: portrait opens the
                                // portrait list dialog, landscape the landscape one. Both get
                                // moreCenterItemList, and the reference is kept so userLogout can
                                // close the list.
                                if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                                    portraitMoreListDialog = new UserMoreListPortraitDialog(mContext);
                                    portraitMoreListDialog.setMoreCenterItemList(moreCenterItemList);
                                    portraitMoreListDialog.show();
                                } else {
                                    landscapeMoreListDialog = new UserMoreListDialog(mContext);
                                    landscapeMoreListDialog.setOnMoreDissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                        }
                                    });
                                    landscapeMoreListDialog.setMoreCenterItemList(moreCenterItemList);
                                    landscapeMoreListDialog.show();
                                }
                            }
                        });
                        mItems.add(itemModel);
                        moreCenterItemList.add(item);
                    } else if (size > 4) {
                        moreCenterItemList.add(item);
                    }
                }
            }
            // Runs once after the loop so the views match the final contents of mItems.
            addItemsView();
        } else {
            // Second pass with an empty config: addItemsView still runs, which clears any old
            // views and leaves the column empty.
            if (!requestOnLine) {
                Log.i("UserCenterDialog", "数据为空return");
                addItemsView();
            } else {
                // The loading view covers the request. Both callbacks hide it and then call
                // setDatas(false), using the fresh response, or the cached config when the reply
                // fails or is empty.
                showLoadingView();
                OnlineConfigHelper.getInstance().requestOnlineConfigParams(new JsonCallback<List<MainConfigNew>>() {
                    @Override
                    public void onError(Exception e) {
                        hideLoadingView();
                        OnlineConfigHelper.getInstance().parseConfigOnlineCache();
                        setDatas(false);
                        Log.i("JsonCallback", "接口没有数据: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(List<MainConfigNew> configs) {
                        hideLoadingView();
                        if (configs != null && !configs.isEmpty()) {
                            OnlineConfigHelper.getInstance().initConfigOnlineData(configs);
                        } else {
                            OnlineConfigHelper.getInstance().parseConfigOnlineCache();
                        }
                        setDatas(false);
                    }
                });
            }
        }
    }

    /**
     * With more than four entries already in the main list, the model goes to the front of the
     * overflow list; otherwise it is added to the main list.
     */
    private void addToList(CenterItemModel itemModel) {
        if (mItems.size() > 4) {
            moreCenterItemList.add(0, itemModel);
        } else {
            mItems.add(itemModel);
        }
    }

    //接收、显示红点广播
    private BroadcastReceiver messageRedPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();

            if (intentAction.equals(ACTION_RED_POINT)) {

                checkNoticeMessage();
            }
        }
    };

    /**
     * Kept so userLogout can close whichever "more" list dialog the last "更多" click opened.
     */
    private UserMoreListPortraitDialog portraitMoreListDialog;

    private UserMoreListDialog landscapeMoreListDialog;

    /**
     * 记录并隐藏当前红点
     */
    private void recordLastRPClickTime(View v, String key) {
        if (FloatMenuBtnWindow.map.containsKey(key)) {
            PreferenceUitl.getInstance(mContext).saveInt(key, FloatMenuBtnWindow.map.get(key));
            FloatMenuBtnWindow.updateRedPointUi(mContext);
            if (v instanceof UserCenterItemView) {
                ((UserCenterItemView) v).hideRedPoint();
            }
        }
    }

    /**
     * Shown only when channel payment is in use and the device does not count as a phone. It reads
     * the context from the static instance.
     */
    private static void showGuideToast() {
        if (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) {
            ToastUtil.getInstance(userCenterDialog.mContext).makeText("下载手机版可使用" + payDesc + "和代金券");
        }
    }


    /**
     * Static so other code can open the wallet. It returns while a wallet dialog is already
     * showing or when there is no user token, and it needs userCenterDialog to be non-null.
     */
    public static void showWallet() {
        if (walletDialog != null && walletDialog.isShowing()) {
            return;
        }
        if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
            return;
        }
        showGuideToast();
        walletDialog = new UserWalletDialog(userCenterDialog.mContext);
        walletDialog.show();
    }

    /**
     * The orientation picks the portrait or landscape coupon dialog, each with its own static
     * guard against a second copy, and both need a token and a live static instance.
     */
    public static void showCoupon() {
        if (DeviceState.getOrientation(userCenterDialog.mContext) == Configuration.ORIENTATION_PORTRAIT) {
            if (userCouponMallPortrait != null && userCouponMallPortrait.isShowing()) {
                return;
            }
            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                return;
            }
            showGuideToast();
            userCouponMallPortrait = new UserCouponMallPortrait(userCenterDialog.mContext);
            userCouponMallPortrait.show();
        } else {
            if (userCouponMall != null && userCouponMall.isShowing()) {
                return;
            }
            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                return;
            }
            showGuideToast();
            userCouponMall = new UserCouponMall(userCenterDialog.mContext);
            userCouponMall.show();
        }

    }

    /**
     * The loading view is hidden in both callbacks. Flag "1" opens the gift window for this
     * questionnaire, "2" shows an already-participated toast, and any other flag opens the
     * questionnaire itself. The two window cases close the panel.
     */
    public void showQuestion() {
        showLoadingView();
        Api.getQuestionInfo(InitInfo.getUserTk(getContext()), new JsonCallback<Questionnaire>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
            }

            @Override
            public void onResponse(Questionnaire questionnaire) {
                hideLoadingView();
                if ("1".equals(questionnaire.getFlag())) {
                    QuestionGiftWindow questionGiftWindow = new QuestionGiftWindow(mContext, questionnaire.getsQuestionnaireId());
                    questionGiftWindow.setYCoin(questionnaire.getYCount());
                    questionGiftWindow.show();
                    dismiss();
                } else if ("2".equals(questionnaire.getFlag())) {
                    ToastUtil.getInstance(mContext).makeText("您已参与过此次问卷");
                } else {
                    QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(mContext, questionnaire);
                    questionnaireWindow.setYCoin(questionnaire.getYCount());
                    questionnaireWindow.show();
                    dismiss();
                }
            }
        });
    }

    /**
     * Reads the channel switch directly, so it can be false on a phone even while setDatas shows
     * the wallet entry there.
     */
    public boolean isWalletOpen() {
        return MainConfigManager.getIns().isConfigOpen(getContext(), "wallet");
    }

    /**
     * Only models in mItems get views; overflow entries are reached through the "更多" list. Each
     * entry is followed by a divider lineHeight tall. Views are stored by tag or type so later
     * network replies can toggle red points and the balance without searching the layout.
     */
    private void addItemsView() {

        // All old views are removed first, so a rebuild does not leave stale entries or dividers.
        layout_user_center.removeAllViews();

        View focused = null;
        for (int i = 0; i < mItems.size(); i++) {
            final CenterItemModel model = mItems.get(i);
            final UserCenterItemView itemView = new UserCenterItemView(mContext);
            itemView.setCenterItemModel(model);
            itemView.setFocusable(true);
            layout_user_center.addView(itemView);
            View view = new View(mContext);
            view.setLayoutParams(new PercentLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight));
            view.setBackgroundResource(R.color.pay_bg_color);
            layout_user_center.addView(view);

            // Default focus applies only off-phone. When several models ask for it, the last one
            // in the list wins, because the focus request happens after the loop.
            if (model.isDefaultFocuse()) {
                if (!DensityUtil.isPhone(mContext)) {
                    itemView.setFocusableInTouchMode(true);
                    focused = itemView;
                }
            }
            if (model.getItemType() != null && model.getItemType() == CenterItemType.WALLET) {

                userCenterItemView = itemView;
            }
            if (model.getTag() != null && model.getTag().equals("messageBox")) {
                messageBoxItemView = itemView;
            }

            if (model.getTag() != null && model.getTag().equals("points")) {
                userCenterItemScore = itemView;
            }

            if (model.getTag() != null && "coupon".equals(model.getTag())) {
                userCenterItemViewCoupon = itemView;
            }

            if (model.getTag() != null && "giftPackage".equals(model.getTag())) {
                userCenterItemViewGift = itemView;
            }

            // For an entry tagged h5_cloud, focus changes on the view are forwarded to the model.
            if (model.getTag() != null && model.getTag().equals("h5_cloud")) {
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        model.onFocusChange(hasFocus);
                    }
                });
            }
        }
        if (focused != null) {
            focused.requestFocus();
        }
    }

    /**
     * With no user token, the header is set to a guest avatar and greeting, and no request is
     * sent. Otherwise the reply is cached, fills the header, updates the wallet balance when the
     * wallet view exists and the wallet switch is on, and notifies UserInfoChangeObservable
     * listeners.
     */
    public void getServerInfo() {

        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext))) {
            iv_icon.setImageResource(R.drawable.uc_default_icon);
            tv_user_name.setText("Hi,游客");
        } else {

            Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
                @Override
                public void onError(Exception e) {
                    LOG.i("JsonCallback", e.getMessage());
                }

                @Override
                public void onResponse(UCUserInfo ucUserInfo) {
                    LOG.i("UserCenterDialog", ucUserInfo.toString());
                    UCUserInfo.saveCache(mContext, ucUserInfo);
                    initUserInfo(ucUserInfo);
                    // 钱包已开启并且钱包条目已显示时更新余额
                    if (userCenterItemView != null && isWalletOpen()) {
                        LOG.i("更新y币金额", MoneyFormat.formatMoney(ucUserInfo.getyCoin()) + "y币");
                        userCenterItemView.updateRightDesc(MoneyFormat.formatMoney(ucUserInfo.getyCoin()) + payDesc);
                    }

                    UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
                }
            });
        }

    }

    private void openQQService() {
        new CustomServiceWindow(mContext).show();
    }

    /**
     * Glide is given the application context, so the image load follows the application's
     * lifecycle rather than this dialog's.
     */
    private void initUserInfo(UCUserInfo ucUserInfo) {
        String icon = ucUserInfo.getHeadPortrait();
        String name = ucUserInfo.getNickName();
        LOG.i("UserCenterDialog", "head:" + icon);
        Glide.with(getContext().getApplicationContext()).load(icon).centerCrop().into(iv_icon);
        tv_user_name.setText(name);

    }

    /**
     * couponHint runs first and clears the flags and the red point. Two one-shot observables then
     * fetch the first page of 10 mall coupons and 10 owned coupons. Their errors emit null instead
     * of failing, so zip still fires once both have replied.
     */
    private void updateCoupon() {

        couponHint();

        Observable<List<CouponBean>> couponCenterZip = Observable.create(new Observable.OnSubscribe<List<CouponBean>>() {
            @Override
            public void call(final Subscriber<? super List<CouponBean>> subscriber) {
                Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId),
                        1, 10, new JsonCallback<List<CouponBean>>() {
                            @Override
                            public void onError(Exception e) {
                                Log.d("gxl", "  center coupon data onError:" + e.getMessage());
                                subscriber.onNext(null);
                            }

                            @Override
                            public void onResponse(List<CouponBean> couponBeans) {
                                subscriber.onNext(couponBeans);
                                LOG.i("gxl", "lv_coupon data size :" + couponBeans.size());

                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());


        Observable<List<MineCoupon>> couponMineZip = Observable.create(new Observable.OnSubscribe<List<MineCoupon>>() {
            @Override
            public void call(final Subscriber<? super List<MineCoupon>> subscriber) {
                Api.getMineCouponLists(mContext, 2, 1, 10, new JsonCallback<List<MineCoupon>>() {
                    @Override
                    public void onError(Exception e) {
                        Log.d("gxl", " mine coupon onError: " + e.getMessage());
                        subscriber.onNext(null);
                    }

                    @Override
                    public void onResponse(List<MineCoupon> mineCoupons) {
                        LOG.i("gxl", "lv_mine data size:" + mineCoupons.size());
                        subscriber.onNext(mineCoupons);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());


        // 两个数据源合并
        Observable.zip(couponCenterZip, couponMineZip, new Func2<List<CouponBean>, List<MineCoupon>, Boolean>() {
            @Override
            public Boolean call(List<CouponBean> couponBeans, List<MineCoupon> mineCoupons) {
                String lastMallIds = PreferenceUitl.getInstance(mContext).getString(LAST_MALL_COUPON_KEY, "");
                boolean hasMallCpRead = PreferenceUitl.getInstance(mContext).getBoolean(LAST_MALL_COUPON_HAS_VIEW_KEY, false);
                LOG.CC("上次的优惠券商城集合id--> " + lastMallIds + ", key:" + LAST_MALL_COUPON_KEY);
                StringBuilder sb = new StringBuilder();
                if (userCenterItemViewCoupon != null) {
                    if (couponBeans != null && couponBeans.size() > 0) {

                        // Stored IDs form one concatenated string and are checked with contains.
                        // For example, with stored "1020" and current IDs 10 and 20, nothing is
                        // new; ID 30 is new. An empty stored string marks any coupon as new.
                        for (int i = 0; i < couponBeans.size(); i++) {
                            String couponId = couponBeans.get(i).getCouponId();
                            sb.append(couponId);
                            if (StringUtil.isEmpty(lastMallIds)) {
                                existMallCoupon = true;
                            } else {
                                if (!lastMallIds.contains(couponId)) {
                                    existMallCoupon = true;
                                }
                            }
                        }

                        // Even with no new IDs, a mall list that has not been marked viewed still
                        // counts. When the hint is set, the new ID string is saved and the viewed
                        // flag is reset to false.
                        if (!hasMallCpRead && !existMallCoupon) {
                            existMallCoupon = true;
                        }
                        if (existMallCoupon) {
                            PreferenceUitl.getInstance(mContext).saveString(LAST_MALL_COUPON_KEY, sb.toString());
                            PreferenceUitl.getInstance(mContext).saveBoolean(LAST_MALL_COUPON_HAS_VIEW_KEY, false);
                            LOG.CC("本次的优惠券商城集合id--> " + sb.toString());
                        }
                    }
                }


                long time = 0l;
                long lastMineTime = PreferenceUitl.getInstance(mContext).getLong(LAST_MY_COUPON_KEY, 0l);
                boolean hasMineCpRead = PreferenceUitl.getInstance(mContext).getBoolean(LAST_MY_COUPON_HAS_VIEW_KEY, false);
                LOG.CC("获取上一次缓存的记录--> " + lastMineTime);
                if (userCenterItemViewCoupon != null) {
                    if (mineCoupons != null && mineCoupons.size() > 0) {
                        // Only the first owned coupon can set the time, and only when its flag is
                        // "Y" and its time string is non-empty; the string is parsed as a long.
                        // With a stored time of 100 and a first coupon at 150, the coupon is new
                        // and 150 is saved. A first coupon that is not "Y" leaves the time at 0.
                        for (int i = 0; i < mineCoupons.size(); i++) {
                            MineCoupon mineCoupon = mineCoupons.get(i);
                            if (mineCoupon.getCouponFlag().equalsIgnoreCase("Y")) {
                                if (i == 0) {
                                    if (!StringUtil.isEmpty(mineCoupon.getApplicationTimeStr())) {
                                        time = Long.parseLong(mineCoupon.getApplicationTimeStr());
                                        LOG.CC("取最新一条数据的时间--> " + time);
                                    }
                                }
                            }
                        }
                        if (time > lastMineTime) {
                            existMineCoupon = true;
                        } else {
                            existMineCoupon = false;
                        }
                        if (!hasMineCpRead && !existMineCoupon) {
                            existMineCoupon = true;
                        }
                    }
                }

                if (existMineCoupon) {
                    PreferenceUitl.getInstance(mContext).saveLong(LAST_MY_COUPON_KEY, time);
                    PreferenceUitl.getInstance(mContext).saveBoolean(LAST_MY_COUPON_HAS_VIEW_KEY, false);

                }

                if (existMineCoupon || existMallCoupon) {
                    return true;
                }

                return false;
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("gxl", "coupon onError: " + e.getMessage());
                hideLoadingView();
            }

            @Override
            public void onNext(Boolean bol) {
                hideLoadingView();

                // The combined result is saved under "has_coupon_mine_mall" before the red point
                // is shown, so other screens can read it.
                PreferenceUitl.getInstance(mContext).saveBoolean("has_coupon_mine_mall", bol);
                if (bol) {
                    userCenterItemViewCoupon.showRedPoint();
                }
            }
        });


    }


    /**
     * Default keys without a user suffix; the constructor replaces all four with per-account
     * versions.
     */
    public static String LAST_MALL_COUPON_KEY = "last_coupon_mall_ids";
    public static String LAST_MALL_COUPON_HAS_VIEW_KEY = "last_coupon_mall_has_view";

    public static String LAST_MY_COUPON_KEY = "last_coupon_time";
    public static String LAST_MY_COUPON_HAS_VIEW_KEY = "last_my_coupon_has_view";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back and menu start the animated close, and the event is still passed to super.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                dismissUserCenter();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog.onTouchEvent receives touches no view consumed. A press whose raw X is past 43 % of
     * the screen width closes the panel. With a 1920-pixel screen the limit is 825 after the int
     * cast, so a tap at x = 900 closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getRawX();
                double caculate = screenWidth * 0.43;

                if (x > (int) caculate
                        ) {
                    dismissUserCenter();

                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * The "more" list matching the current orientation is closed first, then the panel is
     * dismissed without animation.
     */
    @Override
    public void userLogout() {

        // 关闭更多用户中心
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            if (portraitMoreListDialog != null) {
                portraitMoreListDialog.dismiss();
            }
        } else {
            if (landscapeMoreListDialog != null) {
                landscapeMoreListDialog.dismiss();
            }
        }
        dismiss();

    }

    private void showAnimation() {

        // Slides the menu in from its own width off the left edge to 0 over 300 ms and makes it
        // visible when the animation starts. The start offset is the menu's current width, so the
        // slide distance depends on the menu having been laid out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_left_menu, "translationX", -ll_left_menu.getWidth(), 0);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ll_left_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        animator.start();
    }

    private void hideAnimation() {
        // The reverse slide; at its end the menu is hidden and the dialog dismissed, so onDismiss
        // cleanup waits for the 300 ms animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_left_menu, "translationX", 0, -ll_left_menu.getWidth());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_left_menu.setVisibility(View.INVISIBLE);


                UserCenterDialog.this.dismiss();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    private void showQrView() {
        // Slides the QR view in from the right by its own width and starts its content only after
        // the slide ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(h5_cloud_qr_view, "translationX", h5_cloud_qr_view.getWidth(), 0);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                h5_cloud_qr_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                h5_cloud_qr_view.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Returns while the QR view is already hidden, so dismissUserCenter can call it
     * unconditionally.
     */
    public void hideQrView() {
        if (h5_cloud_qr_view.getVisibility() != View.VISIBLE) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(h5_cloud_qr_view, "translationX", 0, h5_cloud_qr_view.getWidth());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                h5_cloud_qr_view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Runs the same checks and reuse steps as showUserCenter.
     */
    public static void showUserCenterAvailableTime(Context context) {
        if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
            return;
        }


        if (userCenterDialog == null) {
            userCenterDialog = new UserCenterDialog(context);
        }
        //如果用户中心显示的话就不用显示了
        if (!userCenterDialog.isShowing() && !Launcher.getInstance().getContext().isFinishing()) {
            userCenterDialog.show();
        }
    }

    @Override
    public void close() {
        // Uses the animated close, and only while the panel is showing.
        if (isShowing()) {
            dismissUserCenter();
        }
    }

    /**
     * Clears both coupon flags and the red point, but only when the coupon entry has a view;
     * without it the flags keep their earlier values.
     */
    public void couponHint() {
        Log.d("gxl", " coupon hint data size zero");
        if (userCenterItemViewCoupon != null) {
            existMallCoupon = false;
            existMineCoupon = false;
            userCenterItemViewCoupon.hideRedPoint();
        }
    }

    /**
     * Each time the window regains focus, for example after a child dialog closes, coupons, gifts,
     * cached user info and notices are reloaded. The header then shows the name for bound or
     * regular accounts, or hides it (INVISIBLE, so it keeps its space) and shows the visitor hint.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateCoupon();
            updateGiftBag();

            getServerInfoData();
            checkNoticeMessage();

            UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);

            if (visitorBindStatus()) {
                if (DatConfigManager.getInstance().improveInfomation()) {
                    if (ucUserInfo != null && ucUserInfo.getIsReceiveGiftBag() != 1) {
                        iv_red_point.setVisibility(View.GONE);
                    } else {
                        iv_red_point.setVisibility(View.GONE);
                    }
                }
                tv_user_name.setVisibility(View.VISIBLE);
                tv_visitor_hint.setVisibility(View.GONE);

            } else {
                tv_user_name.setVisibility(View.INVISIBLE);
                iv_red_point.setVisibility(View.GONE);
                tv_visitor_hint.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * True when the visitor status flag is set, the account is a visitor, or the account is not
     * normal; any one of the three is enough.
     */
    public boolean visitorBindStatus() {
        return RecordStatusUtil.getInstance().getVisitorStatus() ||
                RecordStatusUtil.getInstance().isVisitor() || !RecordStatusUtil.getInstance().isNormal();
    }

    /**
     * Unlike getServerInfo, it does not check the token first and does not touch the header or the
     * wallet; it only refreshes the cache and notifies listeners.
     */
    public void getServerInfoData() {

        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                LOG.i("UserCenterDialog", ucUserInfo.toString());
                UCUserInfo.saveCache(mContext, ucUserInfo);

                UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
            }
        });
    }

    /**
     * An unread count of at least 1 lights the message entry, and 0 hides it. When the message
     * entry lives in the overflow list, the flag is stored on its model instead. The floating menu
     * button gets the same result. Exceptions thrown while starting the request are caught and
     * logged.
     */
    public void checkNoticeMessage() {
        try {
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null && userLogin.getInitInfo() != null) {
                Api.checkNoticeMessageListStatus(String.valueOf(Launcher.mAppId), userLogin.getInitInfo().getXyCloudUserName(), new JsonCallback<NoticeMessageResult>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", e.getMessage());
                    }

                    @Override
                    public void onResponse(NoticeMessageResult noticeMessageResult) {
                        if (noticeMessageResult != null) {
                            LOG.i("UserCenterDialog1", noticeMessageResult.toString());
                            boolean haveRedPoint = noticeMessageResult.haveUnRead >= 1 ? true : false;
                            if (messageBoxItemView != null) {
                                if (haveRedPoint) {
                                    messageBoxItemView.showRedPoint();
                                } else {
                                    messageBoxItemView.hideRedPoint();
                                }
                            } else {
                                setMoreCenterItemListStatus(haveRedPoint, "messageBox");
                            }
                            FloatMenuBtnWindow.showRedPoint(getContext(), noticeMessageResult.haveUnRead >= 1 ? true : false);

                        }
                    }
                });
            }
        } catch (Exception e) {
            LOG.CC("checkNoticeMessage" + e.getMessage());
        }
    }

    /**
     * 设置更多列表中对应条目的红点
     */
    public void setMoreCenterItemListStatus(boolean valibale, String tag) {
        for (int i = 0; i < moreCenterItemList.size(); i++) {
            if (moreCenterItemList.get(i).getTag().equals(tag)) {
                moreCenterItemList.get(i).setShowRedPoint(valibale);
                break;
            }
        }
    }

}
