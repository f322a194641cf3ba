/*
 * Intercepts every key event sent to the game window and decides whether the window's own callback
 * still gets it: true means the event stops here, false lets it through. dispatchKeyEvent first
 * reports and forwards each event to input reporting, the on-screen pointer and PluginMessage. It
 * then runs key-specific branches for navigation, home, menu, back, volume and delete keys, which
 * open SDK dialogs or exit screens. The coupon status set through setCouponStatus, and the dialogs
 * cached in static fields, are shared by all instances and decide which panel the menu key opens.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.ad.MyLOG;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.business.UiName;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class KeyEventInvocationHandler implements InvocationHandler {

    private final static String TAG = "KeyEventInvocationHand";
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean isShowExitWindow = false;
    /**
     * Time of the last back-key release on the CountryWarMap screen, kept per instance and used to
     * detect a second release within 500 ms.
     */
    private long lastClickTime;
    private static CountSyncWindow countSyncWindow;
    private long clickTimes;
    private static int couponStatus; // 优惠券的状态
    /**
     * Reused for coupon statuses 1 and 2. It is built once with the activity current at that time
     * and is not rebuilt afterwards.
     */
    private static UserCouponMall couponMall = null;
    /**
     * Gift dialog, and the activity it was created with; a change of Launcher.activity causes a
     * new dialog to be built in showUserCenterByMenu.
     */
    private static GameGiftPackageDialog giftPackageDialog;
    private static Activity giftPackageDialogActivity;

    /**
     * 优惠券管理
     */
    public static void setCouponStatus(int status) {
        // Values 1, 2 and 3 select the coupon list, the coupon mall and the gift dialog in
        // showUserCenterByMenu; any other value selects the user center dialog.
        couponStatus = status;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Proxy entry point: the first argument is taken as the KeyEvent, and the boolean from
        // dispatchKeyEvent is returned boxed as the proxied call's result.
        KeyEvent keyEvent = null;
        if (args != null && args.length > 0) {
            keyEvent = (KeyEvent) args[0];
        }
        boolean intercepted = dispatchKeyEvent(keyEvent);
        return intercepted;
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // These reporting and forwarding steps, down to pushKeyMessage, run before any branch can
        // return, so every event reaches them, including events that are later let through.
        PluginMessage.pushDeviceTypeByKeyEvent(keyEvent);


        int keyCode = keyEvent.getKeyCode();

        MyLOG.e("keyevent code = " + keyCode + " action" + keyEvent.getAction());


        // Only presses are reported, so a press-release pair is counted once.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ReportUtils.getInstance().inputDeviceTypeReport(keyCode);
        }

        // The pointer gets key actions only while it is shown, and the event still goes on to the
        // branches below.
        if (Pointer.getInstance().isShowing()) {
            Pointer.getInstance().keyAction(keyEvent);
        }

        PluginMessage.pushKeyMessage(keyEvent);

        // Any key activity in a streaming app restarts the presenter's timer, but only after
        // config init has succeeded.
        if (CloudUtil.isStreamApp() && DatConfigManager.getInstance().isInitSuccess()) {
            MainPresenter.getInstance().resetTimer();
        }


        // 物理按键点击
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A)
                && keyEvent.getAction() == KeyEvent.ACTION_UP
                && Launcher.getInstance() != null) {

            // Navigation and confirm keys count as a click on release only; clickManyTimes is
            // called once per release when an ad control exists.
            AdControl adControl = Launcher.getInstance().getAdControl();
            if (adControl != null) {

                adControl.clickManyTimes();
            }

        }


        //酷开首页开启手动测试并且如果按了首页键，则直接退出
        if ((keyCode == 813 || keyCode == KeyEvent.KEYCODE_HOME)
                && DatConfigManager.getInstance().isUserInstrumentation()
                && Launcher.mChannel.equalsIgnoreCase(ApiConstant.CHANNEL_KUKAI)
                && KeyEvent.ACTION_DOWN == keyEvent.getAction()
                && Launcher.getInstance() != null) {

            // Exits only on press, with user instrumentation on and the channel matching
            // ApiConstant.CHANNEL_KUKAI. The exit is recorded through onExit before exitSystem
            // ends the app.
            MyLOG.CC("enter home button");
            ToastUtil.getInstance(Launcher.activity).makeText("返回桌面... 游戏已退出");
            Launcher.getInstance().onExit();  //sdk统计退出
            Launcher.getInstance().exitSystem();  //退出应用
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                // Opens the user center on press when the float box is open and the press is not a
                // fast repeat. showExitForHlsg below runs for both press and release.
                boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
                if (!ClickUtil.isFastClick() && isFloatBoxOpen) {
                    showUserCenter();
                }
            }
            showExitForHlsg();
        }


        //点击小悠菜单同步账号
        if (keyCode == KeyEvent.KEYCODE_1
                && ApiConstant.CHANNEL_SHIBOYUN_NORLALOR.equals(Launcher.mChannel)
                && KeyEvent.ACTION_DOWN == keyEvent.getAction()
                && !ClickUtil.isFastClick()) {
            // Key 1 acts as the menu key only on the Shiboyun Norlalor channel.
            showUserCenter();
        }


        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stream apps and the ignore-key flag let the back key straight through to the window
            // callback, skipping all back handling below.
            if (CloudUtil.isStreamApp() || DatConfigManager.getInstance().isIgnoreKeyEvent()) {
                return false;
            }
            // The float tips view is told about the back key on release only.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                FloatTipsWiew.executeTouchOnBack();
            }

            // With an ad control present, the current UI name picks the path: app id 1007 gets
            // per-screen handling, and any other app has each back event consumed here.
            if (Launcher.getInstance() != null && Launcher.getInstance().getAdControl() != null) {

                String uiName = Launcher.getInstance().getAdControl().getCurrentUIName();

                // 隐藏逻辑
                if (Launcher.mAppId == 1007) {

                    // Back is swallowed entirely on the option screen.
                    if ("gui/option.uib".equals(uiName)) {
                        LOG.i("KeyEventInvocationHand", "屏蔽返回键");
                        return true;
                    } else if ("CountryWarMap".equals(uiName) && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // Double-release detection: a release at 1000 ms stores 1000, and a
                        // release at 1300 gives 300 < 500 and shows the exit. lastClickTime is not
                        // updated on a hit, so a third release at 1400 (400) also triggers it.
                        long element = System.currentTimeMillis() - lastClickTime;
                        if (element < 500) {
                            LOG.i("KeyEventInvocationHand", "双击事件:" + element);
                            showExitForHlsg();
                        } else {
                            lastClickTime = System.currentTimeMillis();
                        }
                    }

                } else {
                    // On press, third-party login channels go through XYSDK exit and phones get
                    // the exit dialog; press and release are then both consumed.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //第三方账号登录渠道走TVSDK的注销逻辑
                        if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                            XYSDK.getInstance().exit();
                        } else if (DensityUtil.isPhone(null)) {
                            Launcher.getInstance().showExit(0);
                            return true;
                        }

                    }
                    return true;

                }
            }
            // 如果是TV上的pc游戏  则按返回键注销 UI页面不改
            if (DatConfigManager.getInstance().isUserInstrumentation()) {
                // Reached only when no ad control is available or when app id 1007 did not return.
                // On non-phone devices with instrumentation on, the back key logs the user out.
                if (!DensityUtil.isPhone(null)) {
                    LOG.i("KeyEventInvocationHand", "UserLogoutBySdkEvent.userLogout() 1659");
                    UserLogoutBySdkEvent.userLogout();
                }
            }
        }

        // Volume keys always return false, which hands them to the window's own callback.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Log.i("CC", "放开音量键: " + keyCode);
            return false; //放开音量键
        }

        // The delete key likewise always passes through.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            Log.i("CC", "放开删除键: " + keyCode);
            return false; //放开删除键
        }


        MyLOG.CC("keyevent code 交给游戏端处理");

        // Default for all other keys: phones, stream apps and the ignore flag let the event
        // through. On other devices it is consumed, having already been pushed through
        // PluginMessage above.
        if (DensityUtil.isPhone(null)) {
            return false;
        } else {
            if (!CloudUtil.isStreamApp() && !DatConfigManager.getInstance().isIgnoreKeyEvent()) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Shows the exit dialog only for app id 1007 on non-phone devices; showExit then also requires
     * the CountryWarMap screen.
     */
    private void showExitForHlsg() {
        // 隐藏逻辑
        if (Launcher.mAppId == 1007 && !DensityUtil.isPhone(null)) {
            showExit();
        }
    }


    /**
     * Opens the account sync window when the launcher exists, sync time is allowed and the device
     * is not a phone. The window is created once in the static field and shared with
     * onMenuClickedUserCenter.
     */
    public static void onMenuClicked() {
        if (Launcher.getInstance() == null) {
            return;
        }

        if (!Launcher.getInstance().isSyncAccountTime()) {// 账号同步
            return;
        }


        /**
         * 横竖屏根据需求处理
         */
        if (DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            return;
        }

        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }

        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }

        // 隐藏引导提示
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();

        // Statistics are sent even if the window was already showing.
        eventStatistics(Launcher.getInstance().getUserLogin());

    }

    //menu按键调用用户中心
    public static void onMenuClickedUserCenter() {
        //如果登录成功则允许打开, 如果失败则判断同步账号开关
        if (Launcher.getInstance() == null) {
            return;
        }

        // Unlike onMenuClicked, this gate is login state: a completed login, or the "sync" config
        // switch being open, lets the window open.
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        boolean isOpenSync = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(),
                "sync");
        if (!userLogin.isLoginComplete() && !isOpenSync) {
            return;
        }

        /**
         * 横竖屏根据需求处理
         */
        if (DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            return;
        }

        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }

        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }

        // 隐藏引导提示
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();

        eventStatistics(userLogin);
    }

    public void showUserCenter() {
        // Coupon statuses 1 and 2 open their pages directly, before the 1007 map check, the
        // launcher check and the floating button checks below. Status 3 and all other values must
        // pass all of those checks.
        if (couponStatus == 1 || couponStatus == 2) {
            showUserCenterByMenu();
            return;
        }
        // 隐藏逻辑
        if (Launcher.mAppId == 1007 && !DensityUtil.isPhone(null)) {
            if (UiName.isThisUi("CountryWarMap")) {
                LOG.i("KeyEventInvocationHand", "胡莱大地图页面，不做处理");
                return;
            }
        }
        if (Launcher.getInstance() == null) {
            return;
        }

        if (!FloatMenuBtnWindow.isFloatShowing()) {
            return;
        }

        // A weakened floating button is only restored on this press; the panel opens on the next
        // press.
        if (FloatMenuBtnWindow.isFloatingWeaken()) {
            FloatMenuBtnWindow.resetFloatMenuBtn();
            return;
        }

        showUserCenterByMenu();

        eventStatistics(Launcher.getInstance().getUserLogin());
    }


    /**
     * Maps the user type to a label for the ACC_TV_clickMenu event: 0 Guest, 1 WeiXin, 2 SMS, 3
     * Other. Any other value leaves the label empty, but the event is still sent. Nothing is sent
     * without a login or init info.
     */
    private static void eventStatistics(UserLogin userLogin) {
        if (null != userLogin) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                String loginType = "";
                int userType = initInfo.getUserType();
                switch (userType) {
                    case 0:
                        loginType = "Guest";//游客登录
                        break;
                    case 1:
                        loginType = "WeiXin";//微信扫码登录
                        break;
                    case 2:
                        loginType = "SMS";//短信登录
                        break;
                    case 3:
                        loginType = "Other";
                        break;
                    default:
                        break;
                }

                UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_clickMenu", loginType);  //账号绑定事件统计
            }

        }
    }

    /**
     * 点击menu键 弹出VIP用户中心信息
     */
    public static void showUserCenterByMenu() {
        // Picks one panel by couponStatus. Statuses 1 and 2 share the coupon mall instance, which
        // only switches between the mine-coupon and mall views, with focus set to match.
        LOG.CC("HQH couponStatus : " + couponStatus);
        Activity activity = Launcher.getInstance().getContext();

        if (couponStatus == 1) { // 我的优惠券页面
            if (couponMall == null) {
                couponMall = new UserCouponMall(activity);
            }

            couponMall.setMineCoupon();
            couponMall.setIsFocus(true);
            if (!couponMall.isShowing()) {
                couponMall.show();
            }
        } else if (couponStatus == 2) { // 优惠券商城页面
            if (couponMall == null) {
                couponMall = new UserCouponMall(activity);
            }

            couponMall.setCouponMall();
            couponMall.setIsFocus(false);
            if (!couponMall.isShowing()) {
                couponMall.show();
            }
        } else if (couponStatus == 3) { // 礼包
            // The gift dialog is rebuilt whenever Launcher.activity has changed since it was
            // built, so it stays tied to the current Launcher.activity.
            if (giftPackageDialog == null || giftPackageDialogActivity != Launcher.activity) {
                giftPackageDialogActivity = Launcher.activity;
                giftPackageDialog = new GameGiftPackageDialog(Launcher.activity);
            }
            if (!giftPackageDialog.isShowing()) {
                giftPackageDialog.show();
            }
        } else {
            // Any status other than 1, 2 or 3, including the field's default 0, opens the user
            // center dialog.
            UserCenterDialog.showUserCenter(Launcher.getInstance().getContext());
        }

        // 隐藏引导提示
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();
    }

    /**
     * 处于胡莱大地图界面时弹出退出框
     */
    private void showExit() {
        if (Launcher.getInstance() == null) {
            return;
        }
        if (Launcher.getInstance().getAdControl() == null) {
            return;
        }

        String uiName = Launcher.getInstance().getAdControl().getCurrentUIName();
        // Shows exit with argument 0 only on the CountryWarMap screen; an empty UI name does
        // nothing.
        if (!StringUtils.isEmpty(uiName) && uiName.equals("CountryWarMap")) { // 大地图
            Launcher.getInstance().showExit(0);
        }
    }
}
