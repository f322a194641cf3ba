/*
 * Acts as the plugin's single entry point between a host app and the plugin's login, payment, ad,
 * cloud-game and UI subsystems. launch() stores the host activity, app id and channel in static
 * fields, creates the shared instance and sets up HTTP, resources and the database, then loads
 * config asynchronously. When the config loads, control runs checkApkUpgrade, then changeRunType,
 * then initLauncher, and finally any login request that userLogin() queued in the meantime.
 * Payments flow from stvPay through backupOrderCode and backupAction to either XYSDK.pay or
 * payByNorlaLor, and every outcome ends in payCallBack. Host callbacks go through sdkInterface,
 * which comes from the launch parameters and may be null.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.pay.virtual.IXYSDKListener;
import com.lordalia.pay.virtual.PayParams;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.OnStvPayResultListener;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.paylib.utils.ThirdPayManager;
import com.lordalia.stvgamesdk.plugin.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.bean.ExitDialogBean;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.GameBaseResult;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PayAppIdBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.ObservableUtils;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.core.ResourceUtils;
import com.lordalia.stvgamesdk.plugin.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.CustomLoggerInterceptor;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloaderConfig;
import com.lordalia.stvgamesdk.plugin.utils.ApkUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.AssetUtil;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;
import com.lordalia.stvgamesdk.plugin.utils.ConsumeAwardHelper;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GetAppInformationUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.ScannerUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserNameManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DisableAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.ExitDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GameHandbookWindow;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.PluginInterface;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;
import com.xy51.litepal.LitePal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动的入口类
 */
public class Launcher implements PluginInterface, MarqueeSplashTask.OnShowSplashTipsListener {
    public static final String TAG = "Launcher";
    /**
     * Class loader taken from the launch parameters; launch passes it to resource injection and
     * getClassLoader hands it to other callers.
     */
    private static ClassLoader mClassLoader;
    /**
     * Static handler that launch recreates on every call; releaseSDK clears its pending callbacks.
     */
    public static Handler handler;
    public static Activity activity; // 用户主Activity
    /**
     * Per-instance handler whose MyHandler adds no message handling; it only delays
     * StatisticsRunnable and is cleared by removeAllMessage.
     */
    private Handler mHandler = new MyHandler();
    /**
     * Shared instance that launch creates only when it is null and resets to null on a launch
     * failure and in releaseSDK, so getInstance() returns null before launch and after those
     * paths.
     */
    private static Launcher instance;
    private MyAlertDialog alertDialog;
    private BaseDialog currentDialog;
    private LoginTouchNewDialog loginTouchDialog;
    private LoginTouchPortraitDialog touchPortraitDialog;
    private UserLogin userLogin;
    /**
     * These three fields, together with userName and accessToken, are assigned only in
     * callNativeLogin from the LoginResult and are then read through the getters.
     */
    private int loginType;
    private String userName;
    private String accessToken;
    private StatisticsRunnable statisticsRunnable;
    public static int mAppId; // appId
    private AdControl adControl;
    public static String mChannel;
    public static String mAppName;
    /**
     * Re-entry guard for userLoginByCpp; it is set before the login starts and cleared only when
     * the UserLogin completion listener fires.
     */
    private boolean isLogining;//判断是否正在登录
    private DisableAccountDialog accountDialog;
    /**
     * Host callback interface taken from the second element of the launch "others" array; callers
     * either null-check it or catch Throwable around it.
     */
    private SDKInterface sdkInterface;
    // 构造函数
    public Launcher() {
        // Each new instance registers activity lifecycle listening here; launch builds an instance
        // only when none exists, so relaunching reuses the existing registration.
        new ActivityLifeCallback().listenActivityLifeCallback();
    }


    public static Launcher getInstance() {
        return instance;
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * 云游戏
     */
    public static MainPresenter presenter;

    /**
     * Login request parked by userLogin() while the UserLogin helper has not been built yet;
     * changeRunType runs it right after initLauncher finishes.
     */
    private static LoginRunable loginRunable;

    public static int boundType;

    /**
     * Reads index 0 as an Observable for ObservableUtils and index 1 as the SDKInterface. With
     * fewer than two elements neither is set. A bad cast at index 1 is logged and leaves
     * sdkInterface unchanged. The method writes through instance, so launch calls it only after
     * the instance exists.
     */
    private static void setOthers(Object[] objects) {
        try {
            if (objects != null && objects.length >= 2) {
                Observable eventObservable = (Observable) objects[0];
                ObservableUtils.getInstance().setEventObservable(null, eventObservable);
                try {
                    instance.sdkInterface = (SDKInterface) objects[1];
                } catch (Throwable e) {
                    LOG.i("SDKInterface 异常", e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("setOthers", "获取其他参数异常");
        }
    }

    /**
     * Activity used for dialogs and helper setup; launch sets it through setActivity and
     * initLauncher sets it again.
     */
    private Activity mActivity;

    /**
     * 插件启动的方法
     *
     * @param parameter 启动参数
     * @return 返回插件启动的代理对象
     */
    public static Launcher launch(final LaunchParameter parameter) {
        // These statics are assigned before the try block, so they keep their values even when the
        // later setup throws and the instance is discarded.
        activity = parameter.getActivity();
        mAppId = parameter.getAppId();
        mChannel = parameter.getChannel();
        mAppName = DatConfigManager.getInstance().getAppName();
        int mDomainType = DatConfigManager.getInstance().getDomainType();
        LOG.i(TAG, "channel->" + mChannel + " appName->" + mAppName + " appId" + mAppId + " domainType:" + mDomainType);
        mClassLoader = parameter.getClassLoader();

        try {
            // Takes the larger screen dimension as the width, so the value matches landscape
            // whatever the current orientation is.
            DensityUtil.screenWidth = DensityUtil.getScreenLargeSize(activity); // 宽度像素
            String screenWidth = String.valueOf(((DensityUtil.screenWidth)));
            LOG.i("screenWidth", screenWidth);
            if (instance == null) {
                instance = new Launcher();
            }
            instance.setActivity(activity);
            // A new Handler created here on the calling thread replaces the one from any earlier
            // launch.
            handler = new Handler();

            // 保存其他插件所需参数
            setOthers(parameter.getOthers());

            //处理window callback
            activity.getWindow().setCallback(new WrapWindowCallback(activity.getWindow().getCallback()));

            // Device type must be known before the ad and login setup, which later branch on
            // DensityUtil.isPhone.
            LOG.i("初始化设备类型", "start");
            DensityUtil.initDeviceType(activity);
            LOG.i("初始化设备类型", "end");

            LOG.i("初始化okhttp", "start");
            // The HTTP client is installed before DatConfigManager.init, since that init and the
            // later config-driven steps may issue requests through OkHttpUtils.
            instance.initOkHttp3();
            LOG.i("初始化okhttp", "end");

            //保存插件资源到应用软件
            LOG.i("开始注入资源", "start");
            // Makes the plugin's resources available to the host activity, so the dialogs built
            // later in initLauncher can resolve their layouts and strings.
            ResourceUtils.getInstance().injectResource(activity, mClassLoader);
            LOG.i("开始注入资源", "end");

            LitePal.initialize(activity);//初始化数据库

            // The config load is asynchronous, and everything after it happens only in onSuccess.
            // A failed load therefore stops initLauncher, and the instance is still returned but
            // stays partly set up.
            DatConfigManager.getInstance().init(activity, String.valueOf(mAppId), new DatConfigManager.ConfigCallback() {
                @Override
                public void onSuccess(Bundle result) {// 成功之后再执行后续操作
                    //云游戏初始化
                    if (CloudUtil.isStreamApp()) {
                        // The player view is set up only for stream apps, and it happens before
                        // the remaining config-dependent steps.
                        PlayerViewManager.getInstance().init();
                    }

                    OfflineManager.getInstance().init();  // 离线检测设置在初始化dat之后
                    LOG.i("开始请求侧边栏数据", "start");
                    OnlineConfigHelper.getInstance().requestOnlineConfigParams();
                    // Starts the chain checkApkUpgrade, then changeRunType, then initLauncher,
                    // then the pending login.
                    instance.checkApkUpgrade(parameter);
                }

                @Override
                public void onFailed() {
                    LOG.i(TAG, "初始化参数异常");
                    //初始化失败 云游戏退出
                    ConfigBean configBean = DatConfigManager.getInstance().getConfigBean();
                    if (CloudUtil.isStreamApp() && presenter != null && configBean == null) {
                        Bundle b = new Bundle();
                        b.putInt("type", 4130);
                        presenter.onMessageReceive(b);
                    }
                }
            });

        } catch (Throwable e) {
            // Any Throwable during synchronous setup discards the instance so the host receives
            // null, and stream apps also notify the presenter with the same type 4130 bundle.
            e.printStackTrace();
            instance = null;
            LOG.i("插件启动异常:", e.getMessage());
            if (CloudUtil.isStreamApp() && presenter != null) {
                Bundle b = new Bundle();
                b.putInt("type", 4130);
                presenter.onMessageReceive(b);
            }
        }
        return instance;
    }

    /**
     * MQTT setup errors are swallowed so they cannot stop the remaining initLauncher steps.
     */
    private void initMQTT() {
        try {
            MQTTHelper.initMQTT();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void changeRunType(final LaunchParameter parameter) {
        //处理游戏运行模式
        if ("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
            // When the cloud property is "sub_pack_stream" (compared case-insensitively),
            // initialisation waits for FpsCheckManager to finish its check. Otherwise initLauncher
            // runs at once. Both branches then run any queued login.
            FpsCheckManager.getInstance().init(new FpsCheckManager.RunTypeChangeCallback() {
                @Override
                public void onFinish() {
                    instance.initLauncher(activity, mAppId, mChannel, parameter.getClassLoader());
                    if (loginRunable != null) {
                        loginRunable.run();
                    }
                }
            });
        } else {
            instance.initLauncher(activity, mAppId, mChannel, parameter.getClassLoader());
            if (loginRunable != null) {
                loginRunable.run();
            }
        }

    }

    /**
     * Both outcomes of the upgrade check go on to changeRunType, so a failed or unavailable
     * upgrade never blocks start-up.
     */
    private void checkApkUpgrade(final LaunchParameter parameter) {
        ApkUpgradeManager.getInstance().init(activity);
        ApkUpgradeManager.getInstance().checkUpgrade(new ApkUpgradeManager.ApkUpgradeCallback() {
            @Override
            public void onSuccess() {
                instance.changeRunType(parameter);
            }

            @Override
            public void onFailed() {
                instance.changeRunType(parameter);
            }
        });


    }

    private static FloatMenuTaskManager taskManager;
    private MarqueeSplashTask marqueeSplashTask;
    private MarqueeBean.MarqueeBeanData marqueeBeanData;

    private List<MarqueeBean.MarqueeBeanData> marqueeBeanDataList;

    /**
     * Fetches marquee entries and sorts them by availableFlag. Flag 1 goes to the task manager and
     * restarts polling, so the last flag-1 entry wins. Flag 2 replaces marqueeBeanData. Flag 3 is
     * appended to the field list. Other flags are ignored. For example, [flag 2 A, flag 3 B, flag
     * 3 C] leaves marqueeBeanData=A and the list [B, C].
     */
    private void marqueeRunning(String appid, String channel) {
        taskManager = FloatMenuTaskManager.getInstance();
        marqueeSplashTask = MarqueeSplashTask.getInstance();
        marqueeSplashTask.setOnShowSplashTips(this);
        // The field list is reset to empty before the request, so getMarqueeBeanDataList returns
        // an empty list until the response arrives, and stays empty on error.
        marqueeBeanDataList = new ArrayList<>();
        Api.getMarquee(appid, channel, new JsonCallback<String>() {
            @Override
            public void onError(Exception ex) {
                LOG.i("gxl", "onError:  request marquee fail =" + ex.getMessage());
            }

            @Override
            public void onResponse(String json) {
                LOG.i("gxl", "onResponse: request marquee data =" + json);
                // The response body is a bare JSON array parsed with a Gson TypeToken. The local
                // list shadows the field, which is why flag-3 entries are added through
                // Launcher.this.
                if (json != null) {
                    //服务器返回的json 直接解析成列表
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MarqueeBean.MarqueeBeanData>>() {
                    }.getType();
                    List<MarqueeBean.MarqueeBeanData> marqueeBeanDataList = gson.fromJson(json, type);
                    if (marqueeBeanDataList != null && marqueeBeanDataList.size() > 0) {
                        LOG.i("gxl", "onResponse: marquee list size  =  " + marqueeBeanDataList.size());
                        for (MarqueeBean.MarqueeBeanData beanData : marqueeBeanDataList) {
                            switch (beanData.getAvailableFlag()) {
                                case 1:// 正在运行 轮询播报
                                    taskManager.setMarqueeData(beanData);
                                    taskManager.startPollingMarquee();
                                    break;
                                case 2:// 正在运行 首页播报
                                    marqueeBeanData = beanData;
                                    break;
                                case 3:// 正在运行 联想列表播报
                                    Launcher.this.marqueeBeanDataList.add(beanData);
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    public MarqueeBean.MarqueeBeanData getMarqueeBean() {
        return marqueeBeanData;
    }

    public List<MarqueeBean.MarqueeBeanData> getMarqueeBeanDataList() {
        return marqueeBeanDataList;
    }

    /**
     * Runs a resource update before login only for app ids in the one-element list. The register
     * distance is set to 0 before the check starts, and completion is only logged.
     */
    private void UpgradeResBeforeLogin(){
        Log.i(TAG, "UpgradeResBeforeLogin");
        ArrayList<Integer> appidArray = new ArrayList<>(Arrays.asList(184894));
        if (appidArray.contains(mAppId)) {
            ResUpgradeManager.getInstance().init(mActivity);
            ResUpgradeManager.getInstance().setRegisterDistance(0);
            ResUpgradeManager.getInstance().setOnCheckListener(new ResUpgradeManager.OnCheckListener() {
                @Override
                public void onComplete() {
                    Log.i(TAG, "res upgrade complete");
                }
            });
            ResUpgradeManager.getInstance().checkUpdate();
        } else {
            Log.i(TAG, " not need upgrade res before login");
        }
    }

    /**
     * @param activity 传入的 Activity
     * @param appId    游戏 Id
     * @param channel  渠道
     * @param loader   classloader
     */
    private void initLauncher(Activity activity, int appId, String channel, ClassLoader loader) {
        // mActivity is set first because the calls that follow (GameConfigManager, dialogs,
        // UserLogin, AdControl, StvPay) are all built from it.
        mActivity = activity;
        marqueeRunning(String.valueOf(appId), channel);
        BaseApplication.setApplication(activity.getApplication());
        //再初始化完成后触发检查配置
        GameConfigManager.getInstance().init(mActivity);
        GameConfigManager.getInstance().checkGameConfig();

        // 部分游戏增加登录界面前初始化资源
        UpgradeResBeforeLogin();

        // 检测权限 提前
        detectionPermission();

        // 初始化登陆界面
        LOG.i("初始化登录对话框", "start");
        // Both orientation variants are built up front, and showLoginTv picks one by the current
        // orientation. Their key-event callbacks do nothing.
        loginTouchDialog = new LoginTouchNewDialog(mActivity, new LoginTvDialog.TvDialogCallback() {
            @Override
            public void onDispatchKeyEvent(int keyCode, KeyEvent event) {

            }
        });

        touchPortraitDialog = new LoginTouchPortraitDialog(mActivity, new LoginTvDialog.TvDialogCallback() {
            @Override
            public void onDispatchKeyEvent(int keyCode, KeyEvent event) {

            }
        });

        LOG.i("初始化登录对话框", "end");

        LOG.i("初始化登录帮助类", "start");
        // Building UserLogin here is what makes getUserLogin() non-null, which tells userLogin()
        // that it can log in directly instead of queuing.
        userLogin = new UserLogin(mActivity);
        userLogin.loadInitInfo();
        LOG.i("初始化登录帮助类", "end");

        /**
         * 初始化广告
         */
        LOG.i("初始化广告", "start");
        adControl = new AdControl();
        // The last argument is true when the device is not a phone, so TV devices initialise ads
        // in their own mode.
        adControl.init(mActivity, appId, channel, !DensityUtil.isPhone(mActivity));// 广告相关
        LOG.i("初始化广告", "end");
        LOG.i("初始化支付", "start");
        StvPay.init(mActivity);// 支付相关
        LOG.i("初始化支付", "end");

        // 延迟3秒统计设备信息
        LOG.i("初始化统计", "start");
        statisticsRunnable = new StatisticsRunnable(mActivity);
        // Device statistics are posted 3 × 1000 = 3000 ms later on mHandler; removeAllMessage
        // cancels them if it runs first.
        mHandler.postDelayed(statisticsRunnable, 3 * 1000);
        initVirtual(); // 虚拟层
        initTalkingData();
        //mqtt初始化
        Log.d("gxl", "启动mqtt  start");
        initMQTT();
        Log.d("gxl", "启动mqtt  end");

        UMEvent.onEvent(null, "PROC_onCreate");

        // The downloader keeps a database of download state, with a 30 000 ms read timeout and a
        // 15 000 ms connect timeout.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30 * 1000)
                .setConnectTimeout(15 * 1000)
                .build();
        PRDownloader.initialize(mActivity, config);

        Log.i(TAG, "PluginFrameworkInfo:" + PluginFrameworkInfo.getFrameworkVersion());
        Utils.initLocationInfo();

        //云游戏
        initCloud();

        //notice
        initNotice();
    }


    private void initNotice() {
        LOG.i(TAG, "初始化Notice start");
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult data) {
                LOG.i(TAG, "notice result:" + data);
            }
        });
        LOG.i(TAG, "初始化Notice end");
    }


    /**
     * 检测必要权限
     */
    private void detectionPermission() {
        // Both permissions are checked together under request code 1; the result arrives through
        // the host's permission callback, not here.
        String[] perms = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        int requestCode = 1;
        PermissionUtils.checkAndRequestMorePermissions(mActivity, perms, requestCode);
    }

    /**
     * Holds one log record per interceptor code while that request's lines are streamed in; it is
     * concurrent because the interceptor runs on OkHttp worker threads.
     */
    private Map<Integer, LogBean> logMap = new ConcurrentHashMap<>();

    private void initOkHttp3() {
        try {
            //自定义网络日志拦截器
            CustomLoggerInterceptor logging = new CustomLoggerInterceptor(new CustomLoggerInterceptor.Logger() {
                @Override
                public void log(int code, String message) {
                    LOG.i("JsonCallback", message);
                    // The first message for a code only creates an empty record and is not
                    // appended. Later lines other than the end marker are appended with a newline.
                    // A start line sets the URL to the text between the first and second '='. The
                    // end line copies the buffer into the content, hands the record to LogRuntime
                    // and removes it. Example: "HTTP-LOG-START=x", then "a", then "HTTP-LOG-END"
                    // gives url "x" and content "a\n".
                    if (logMap.containsKey(code)) {
                        LogBean logBean = logMap.get(code);
                        if (logBean == null) {
                            return;
                        }
                        if (!message.contains("HTTP-LOG-END")) {
                            logBean.appendLog(message);
                            logBean.appendLog("\n");
                        }
                    } else {
                        LogBean logBean = new LogBean();
                        logBean.setSb(new StringBuffer());

                        logMap.put(code, logBean);

                    }

                    if (message.contains("HTTP-LOG-START")) {
                        LogBean logBean = logMap.get(code);
                        if (logBean == null) {
                            return;
                        }
                        logBean.setUrl(message.split("=")[1]);
                    } else if (message.contains("HTTP-LOG-END")) {
                        LogBean logBean = logMap.get(code);

                        if (logBean == null) {
                            return;
                        }

                        logBean.setContent(logBean.getSb().toString());
                        LogRuntime.getInstance().addLog(logBean);

                        logMap.remove(code);
                    }
                }
            });
            //日志拦截级别为访问地址及内容
            logging.setLevel(CustomLoggerInterceptor.Level.BODY);

            //okhttp客户端
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(1000 * 15L, TimeUnit.MILLISECONDS)
                    .readTimeout(1000 * 30L, TimeUnit.MILLISECONDS)
                    .writeTimeout(1000 * 10L, TimeUnit.MILLISECONDS);

            // The body-level interceptor is added only while the log window is enabled; the
            // timeouts are connect 15 s, read 30 s and write 10 s.
            if (LogWindow.isLogOpen(mActivity)) {
                builder.addInterceptor(logging);  // add log
            }
            OkHttpClient mOkHttpClient = builder.build();
            OkHttpUtils.initClient(mOkHttpClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTalkingData() {
        UMEvent.setTalkingDataAccount(mActivity);
    }

    /**
     * 云游戏启动
     */
    private void initCloud() {
        // CloudManager is always initialised, and the presenter is created only once. That
        // requires framework version 206 or higher, a stream app and no existing presenter, and
        // the presenter survives relaunches because it is static.
        try {
            LOG.i(TAG, "initCloud start");

            /**
             * 云游戏初始化
             */
            CloudManager.init();

            if (PluginFrameworkInfo.getFrameworkVersion() >= 206
                    && CloudUtil.isStreamApp() && presenter == null) {
                LOG.i(TAG, "MainPresenter.getInstance()");
                presenter = MainPresenter.getInstance();
                presenter.init();
            }
            LOG.i(TAG, "initCloud end");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initVirtual() {
        try {
            LOG.i("初始化虚拟层", "start");
            // The listener is registered before XYSDK.init, so results produced during
            // initialisation are delivered to it.
            XYSDK.getInstance().setSDKListener(new IXYSDKListener() {
                @Override
                public void onInitResult(int resultCode, String msg) {
                    Log.d("XYSDK", "init result." + "code:" + resultCode + ";msg:" + msg);
                }

                @Override
                public void onLoginResult(int resultCode, String loginResult) {
                    LOG.i("onLoginResult", "code->" + resultCode + " data->" + loginResult);
                    // 4: 三方登录结果
                    if (resultCode == 4) {
                        // Only result code 4 with a non-empty payload is handled. A missing or
                        // non-numeric "age" leaves age at 0, and the game-side third-party login
                        // runs only when UserLogin and the parsed bean both exist.
                        if (!StringUtils.isEmpty(loginResult)) {
                            int age = 0;
                            try {
                                age = new JSONObject(loginResult).getInt("age");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ThirdLogin thirdLogin = GsonUtil.parseJsonToBean(loginResult, ThirdLogin.class);

                            UserLogin userLogin = getUserLogin();
                            if (userLogin != null) {
                                if (thirdLogin != null) {
                                    String cppToken = userLogin.getInitAccessToken();
                                    LOG.i("onLoginResult", "ThirdLogin->" + thirdLogin.toString());
                                    callThirdLoginByGame(thirdLogin.getAccount(), cppToken, age);
                                }
                            }
                            // The third-party login type 3 and the visitor flag are saved whether
                            // or not the upload call above ran.
                            PreferenceUitl.getInstance(mActivity).saveInt("loginType", 3);
                            RecordStatusUtil.getInstance().setVisitorStatus(true);
                        }
                    }

                }

                @Override
                public void onPayResult(int resultCode, String msg) {
                    Log.d("XYSDK", "pay result. code:" + resultCode + ";msg:" + msg);
                    // Maps SDK pay codes onto payCallBack with payType 2: 10 becomes 0 and passes
                    // the SDK message through, 11 and 13 become -1, and 12 becomes -2. Any other
                    // code is ignored.
                    switch (resultCode) {
                        case 10: {
                            //支付成功
                            payCallBack(2, 0, msg);
                            break;
                        }
                        case 11: {
                            //支付失败
                            payCallBack(2, -1, "支付失败");
                            break;
                        }
                        case 12: {
                            //取消支付
                            payCallBack(2, -2, "取消支付");
                            break;
                        }
                        case 13: {
                            //未知错误
                            payCallBack(2, -1, "未知错误");
                            break;
                        }
                    }
                }

                @Override
                public void onLogout(int resultCode, String message) {
                    LOG.i(TAG, "onLogout->code:" + resultCode + " message:" + message);
                    switch (resultCode) {
                        case 8: {
                            //注销
                            userLogoutFromServer();
                            break;
                        }
                        case 14: {
                            //退出
                            if (mChannel.equalsIgnoreCase("haixinph")) {
                                // Logout code 14 on the "haixinph" channel shows the plugin's exit
                                // confirmation; every other channel kills the process at once.
                                showExit(0);
                            } else {
                                LOG.i(TAG, "System.exit");
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onSwitchAccount(int resultCode, String message) {

                }
            });
            // init must follow setSDKListener, and onCreate replays the activity creation that the
            // SDK missed because the plugin loads after the host's onCreate.
            XYSDK.getInstance().init(mActivity);
            XYSDK.getInstance().onCreate();
            LOG.i("初始化虚拟层", "end");
        } catch (Throwable e) {
            LOG.i("初始化虚拟层", "error:" + e.getMessage());
        }
    }

    /**
     * 获取插件的ClassLoader
     */
    public static ClassLoader getClassLoader() {

        return mClassLoader;
    }

    /**
     * 跑马灯消息显示
     */
    public void onShowSplashTips(final MarqueeBean.MarqueeBeanData data) {
        MenubarManager.setMarqueeContent(data);
        MenubarManager.getInstance(activity).showMenuBar();
    }

    /**
     * 登录界面微信登录
     */
    public void showLoginWeichat(View view) {
        showLoginTv();
    }


    /**
     * A third-party login channel skips the plugin's dialogs and hands off to both the host and
     * XYSDK. Otherwise the dialog matching the orientation is shown, but only if it is not already
     * showing. Any exit or logout alert is dismissed first, and currentDialog records the choice
     * so dismissLoginTv knows what to close.
     */
    public void showLoginTv() {
        if (LoginInfo.isThirdLogin(mActivity)) {
            UMEvent.onEvent(mActivity, "LOGIN_OPTION_third_btn_clicked");
            UMEvent.umevent(mActivity, LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
        } else {
            if (DeviceState.getOrientation(mActivity) == Configuration.ORIENTATION_PORTRAIT) {
                if (touchPortraitDialog != null && !touchPortraitDialog.isShowing()) {
                    dismissExistDialog();
                    touchPortraitDialog.show();
                    currentDialog = touchPortraitDialog;
                }
            } else {
                if (loginTouchDialog != null && !loginTouchDialog.isShowing()) {
                    dismissExistDialog();
                    loginTouchDialog.show();
                    currentDialog = loginTouchDialog;
                }
            }
        }
    }

    public void dismissLoginTv() {
        // 隐藏登录界面
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Nulling alertDialog after the dismiss lets the canShow check in showExit and onShowExit pass
     * on the next call.
     */
    private void dismissExistDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public void dismissLoadingDialog() {
        if (userLogin != null) {
            userLogin.dismissLoading();
            userLogin.dismissGift();
        }
    }

    public void dismissDisableAccount() {
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
    }

    /**
     * cpp 登录方法
     */
    public void userLoginByCpp() {
        // A second call while a login is in progress returns silently. A new completion listener
        // is installed on each call, and the handbook window shows only after a login completes.
        LOG.i(TAG, "userLoginByCpp()");
        if (isLogining) {  // 已经在登录状态则退出
            return;
        }
        isLogining = true;
        userLogin.setOnCompleteListener(new UserLogin.UserLoginCompleteListener() {
            @Override
            public void onComplete() {
                isLogining = false;
                // 显示游戏汇手册
                GameHandbookWindow.showHandbook(mActivity);
            }
        });
        userLogin.userLoginByCpp();
    }

    /**
     * 发送消息到统计
     */
    public void onMessage(String json) {
        LOG.i("onMessage", json);
        adControl.onMessage(json);
    }

    /**
     * 页面时间统计
     */
    public void onSceneChange(String pageName) {
        LOG.i("onSceneChange", pageName);
        adControl.onSceneChange(pageName);
    }

    /**
     * 退出游戏
     */
    public void showExit(int type) {

        // In cloud mode the request goes to the IPC server as a "logout" event carrying the type,
        // and no dialog is shown locally.
        if (CloudUtil.isCloud()) {
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("logout");
            Map<String, Object> value = new HashMap<>();
            value.put("type", type);
            apiEventMsg.setValue(value);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
            LOG.i("sjy", "LogoutEvent send message end");
            return;
        }
        // A dialog is shown only for a live activity with no alert already on screen, which
        // prevents stacking confirmations.
        boolean canShow;
        if (mActivity != null && !mActivity.isFinishing() &&
                (alertDialog == null || !alertDialog.isShowing())) {
            canShow = true;
        } else {
            canShow = false;
        }

        LOG.i("showExit mActivity != null", String.valueOf(mActivity != null));
        LOG.i("showExit !mActivity.isFinishing()", String.valueOf(!mActivity.isFinishing()));
        LOG.i("showExit alertDialog", String.valueOf(alertDialog == null || !alertDialog.isShowing()));
        LOG.i("showExit canShow", String.valueOf(canShow));
        LOG.i("showExit type", String.valueOf(type));

        // The alert instance is fetched even when the custom ExitDialog is shown instead, so later
        // canShow checks test that alert's state.
        if (canShow) {
            alertDialog = MyAlertDialog.getInstance(mActivity);
            if (type == 0) {
                alertDialog.setAlertMes("您确认要退出游戏吗？");
                ExitDialogBean dialogBean = new ExitDialogBean();
                // For exit, ExitDialogBean.isOpen picks the custom ExitDialog. Otherwise
                // confirming stops the login-limit thread, notifies the host through onExit and
                // then calls exitSystem, in that order.
                if (dialogBean.isOpen()) {
                    new ExitDialog(mActivity).show();
                } else {
                    alertDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PostStateThread.getInstance().stopLoginLimit();
                            onExit();
                            exitSystem();
                        }
                    });
                    alertDialog.show();
                }
            } else {
                // Any non-zero type is treated as a logout and asks for confirmation before the
                // server logout.
                alertDialog.setAlertMes("您确认要注销登录吗？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userLogoutFromServer();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * 发送消息退出
     */
    public void onShowExit(int type) {
        // Host-triggered variant of showExit: type 0 confirms an exit and type 1 logs out without
        // a dialog. Any other type does nothing.
        if (CloudUtil.isCloud()) {
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("logout");
            Map<String, Object> value = new HashMap<>();
            value.put("type", type);
            apiEventMsg.setValue(value);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
            LOG.i("sjy", "LogoutEvent send message end");
            return;
        }
        boolean canShow;
        if (mActivity != null && !mActivity.isFinishing() &&
                (alertDialog == null || !alertDialog.isShowing())) {
            canShow = true;
        } else {
            canShow = false;
        }

        LOG.i("onShowExit mActivity != null", String.valueOf(mActivity != null));
        LOG.i("onShowExit !mActivity.isFinishing()", String.valueOf(!mActivity.isFinishing()));
        LOG.i("onShowExit alertDialog", String.valueOf(alertDialog == null || !alertDialog.isShowing()));
        LOG.i("onShowExit canShow", String.valueOf(canShow));
        LOG.i("onShowExit showExit type", String.valueOf(type));

        if (canShow) {
            if (type == 0) {
                // The plugin's own exit dialog is used unless this is a third-party login channel
                // that does not use the plugin's exit, in which case XYSDK.exit runs and any error
                // is logged.
                if (UserLogoutBySdkEvent.isThirdChannelUsexyExit() || !UserLogoutBySdkEvent.isThirdLoginChannel()) {
                    //播放退出弹窗
                    ExitDialogBean dialogBean = new ExitDialogBean();
                    if (dialogBean.isOpen()) {
                        new ExitDialog(mActivity).show();
                    } else {
                        alertDialog = MyAlertDialog.getInstance(mActivity);
                        alertDialog.setAlertMes("您确认要退出游戏吗？");
                        alertDialog.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //结束游戏
                                PlayerViewManager.getInstance().stopGame();

                                PostStateThread.getInstance().stopLoginLimit();
                                onExit();
                                exitSystem();
                            }
                        });
                        alertDialog.show();
                    }

                } else {
                    try {
                        XYSDK.getInstance().exit();

                    } catch (Throwable e) {
                        LOG.i(TAG, "退出异常 不影响其他逻辑:" + e.getMessage());
                    }
                }
            } else if (type == 1) {
                // Third-party login channels log out through XYSDK, which reports back through
                // onLogout. Other channels call the server logout directly.
                if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                    XYSDK.getInstance().logout();
                } else {
                    userLogoutFromServer();
                }
            }
        }
    }

    /**
     * MQTT is closed and the SDK type record cleared before the activity goes. Stream apps only
     * finish the activity and keep the process alive. Other apps push a close-game message, finish
     * the activity and end the JVM with System.exit(0).
     */
    public void exitSystem() {
        try {
            MQTTHelper.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //结束清除SdkType记录
        CloudUtil.clearSdkType();

        /**
         * 云游戏 直接关闭Activity即可 不退出进程
         * 其他 关闭Activity并退出游戏进程
         */
        if (CloudUtil.isStreamApp()) {
            if (mActivity != null) {
                mActivity.finish();
            }
        } else {
            PluginMessage.pushCloseGame();
            if (mActivity != null) {
                mActivity.finish();
            }
            System.exit(0);
        }
    }

    /**
     * Every error from the host's exit hook is swallowed so that the exit sequence continues.
     */
    public void onExit() {
        try {
            if (getSdkInterface() != null) {
                getSdkInterface().onExit();
            }
        } catch (Throwable e) {
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    //获取登录方式
    public int getLoginType() {
        return loginType;
    }

    ///获取用户姓名
    public String getUserName() {
        return userName;
    }

    ///获取登录令牌
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Rejects calls made before initLauncher or without a result. Both API contexts are reset so
     * the new session does not reuse old state. Account name, nickname and the auto-login name are
     * stored before the native login starts, and the token is persisted only when it is non-empty.
     */
    public void callNativeLogin(LoginResult loginResult) {
        if (userLogin == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }

        if (loginResult == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }
        try {
            ApiContext.getInstance(mActivity).reset();
            com.lordalia.paylib.net.ApiContext.getInstance(mActivity).reset();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 提前设置登陆账号名称
        UserLogin.setXYAccountName(loginResult.getXyAccount());
        // 提前设置登陆昵称
        UserLogin.setUserNickName(loginResult.getGameNickName());
        InitInfo.saveAotuLoginname(mActivity, loginResult.getXyAccount());
        LOG.i(TAG, "loginResult = " + loginResult.toString());
        YTSRuntime.getInstance().setCurrentLoginAccount(loginResult);

        loginType = loginResult.getLoginType();
        userName = loginResult.getGameAccount();
        accessToken = loginResult.getUserTk();

        // 保存登陆令牌
        if (!TextUtils.isEmpty(accessToken)) {
            InitInfo.saveUserTk(mActivity, accessToken);
        }
        InitInfo.saveXyCloudUsername(mActivity, loginResult.getXyAccount());
        login(loginType, userName, accessToken);
    }

    /**
     * 开始登录
     */
    private void login(int loginType, String openId, String accessToken) {
        // The native login is given the openId and a trailing 0, and the ad module then gets the
        // login type with the MAC number and UUID taken from InitInfo.
        userLogin.callNativeLogin(loginType, openId, accessToken, 0);
        if (adControl != null) {
            adControl.setInitInfo(loginType,
                    String.valueOf(getInitInfo().getVMacNum()), String.valueOf(getInitInfo().getUuidInt()));
        }
    }

    /**
     * 调用宿主第三方登录方法，在登录界面点击选项时调取
     */
    public void thirdLogin() {
        // Passes the stored init values and token to the host's third-party login. A missing
        // UserLogin or InitInfo throws and is caught here.
        LOG.i("wj", "thirdLogin");
        try {
            InitInfo initInfo = userLogin.getInitInfo();
            if (sdkInterface != null) {
                sdkInterface.thirdLogin(initInfo.getFastLogin(), userLogin.getInitAccessToken(), initInfo.getVMacNum(),
                        initInfo.getUuidInt(), initInfo.getUserType(), userLogin.getInitUserName(), initInfo.getUserNickName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 第三方登录后cpp 的回调
     *
     * @param account     第三方账号
     * @param accessToken 第三方token
     */
    public void callThirdLoginByGame(String account, String accessToken, final int age) {
        // Uploads the third-party account with the given token and age; the host hears the outcome
        // whether or not it succeeded.
        LOG.e("callThirdLoginByGame", "account:" + account);
        userLogin.uploadThirdUserInfo(account, accessToken, age, new UserLogin.ThirdUploadCompleteListener() {
            @Override
            public void onComplete(boolean success) {
                // Only a successful upload closes the login dialog, so the user can retry after a
                // failure.
                if (success) {
                    dismissLoginTv();  // 如果没有登陆成功，则不会误关闭登录界面
                }
                try {
                    LOG.i("第三方登录上传信息到服务器回调", String.valueOf(success));
                    sdkInterface.thirdLoginComplete(success);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the stored user name and token and hides the menu bar and name display, then notifies
     * the player view and the host. Errors, including a missing UserLogin, are caught and logged.
     */
    public void logoutSuccess() {
        LOG.i(TAG, "logoutSuccess");
        try {
            InitInfo initInfo = getInitInfo();
            if (initInfo != null) {
                initInfo.setUserName("");
                initInfo.setAccessToken("");
                MenubarManager.getInstance(mActivity).hideMenuBar();
                UserNameManager.getInstance(mActivity).hide();
            }
            PlayerViewManager.getInstance().sendLogoutSuccess();
            if (sdkInterface != null) {
                LOG.i(TAG, "回调注销成功 start");
                sdkInterface.logoutSuccess();
                LOG.i(TAG, "回调注销成功 end");
            } else {
                LOG.i(TAG, "回调注销成功为空");
            }
            dismissExistDialog();
        } catch (Throwable e) {
            e.printStackTrace();
            LOG.i(TAG, "回调注销成功报错" + e.getMessage());
        }
    }

    /**
     * Sends the failure to the player view first, then to the host if one is registered.
     */
    public void logoutFailed() {
        LOG.i("wj", "logoutFailed");
        PlayerViewManager.getInstance().sendLogoutFailure();
        try {
            if (sdkInterface != null) {
                sdkInterface.logoutFailed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * js插件方法
     */
    public void onPluginMessage(String message) {
        LOG.i(TAG, "onPluginMessage == " + message + " sdkInterface:" + sdkInterface);
        try {
            // Stream apps drop plugin messages entirely. Otherwise the host receives only
            // non-empty messages, while GameEngine receives every message, empty ones included.
            if (CloudUtil.isStreamApp()) {
                return;
            }
            if (sdkInterface != null && !TextUtils.isEmpty(message)) {
                sdkInterface.onPluginMessage(message);
                LOG.i(TAG, "回调js消息完成" + message);
            }
            GameEngine.getInstance().sendMessage(message);
        } catch (Throwable e) {
            LOG.i(TAG, "回调游戏的message异常：" + e.getMessage());
        }
    }

    //根据配置显示或隐藏menu提示界面
    public void checkSyncAccountPage() {
        LOG.i("checkSyncAccountPage", "");
        // Calling getInstance first creates the manager for this context before the static marquee
        // check reads it. The menu bar shows only when the marquee is open and the device is not a
        // phone.
        MenubarManager.getInstance(getContext());
        if (MenubarManager.isMarqueeOpen()) {
            LOG.i("MenuBarWindow", "显示menu提示界面");
            if (!DensityUtil.isPhone(getContext())) {
                MenubarManager.getInstance(getContext()).showMenuBar();
            } else {
                LOG.i("MenuBarWindow", "不符合条件 隐藏menu提示界面");
            }
        } else {
            LOG.i("MenuBarWindow", "隐藏menu提示界面");
            MenubarManager.getInstance(getContext()).hideMenuBar();
        }
    }

    /**
     * 同步账号配置已开启且登录已完成
     */
    public boolean isSyncAccountTime() {
        // Returns true only when the "sync" config is open and UserLogin reports a completed
        // login, and false before initLauncher.
        LOG.i("isSyncAccountTime", "start");
        MainConfigManager mainConfigManager = MainConfigManager.getIns();
        boolean sync = mainConfigManager.isConfigOpen(Launcher.getInstance().getContext(), "sync");
        if (userLogin != null) {
            LOG.i("isSyncAccountTime", "LoginComplete:" + userLogin.isLoginComplete() + "isOpen :" + sync);
            return userLogin.isLoginComplete() && sync;
        }
        return false;
    }


    /**
     * Every request is first recorded as a CNY charge request for the channel. Pay type 0 and type
     * 2 both go through backupOrderCode. Type 1 reports success with payType 1 at once. Any other
     * type gets no callback.
     */
    public void stvPay(StvPayInfo stvPayInfo) {
        LOG.i("stvPay", "start");
        if (stvPayInfo == null) {
            LOG.i("stvPay", "支付信息为空");
            return;
        }
        UMEvent.setTDChargeRequest(stvPayInfo.getOrderId(), stvPayInfo.getBody(), stvPayInfo.getTotalFee(), "CNY", 0, mChannel);
        if (stvPayInfo.getPayType() == 0) {
            LOG.i("stvPay:", "小Y支付");
            backupOrderCode(stvPayInfo);
        } else if (stvPayInfo.getPayType() == 1) {
            LOG.i("stvPay:", "旧版本的三方支付");
            payCallBack(1, 0, "三方支付");
        } else if (stvPayInfo.getPayType() == 2) {
            LOG.i("stvPay:", "新版本的三方支付");
            backupOrderCode(stvPayInfo);
        }
    }


    /**
     * 备份订单号
     */
    private void backupOrderCode(final StvPayInfo stvPayInfo) {
        // Builds the order backup parameters. shortOrderNo is a fresh trimmed 16-character UUID on
        // the "tcl" channel. On other channels it is the MD5 of the long order id, so the same
        // order always gets the same short number.
        final Map<String, String> params = new HashMap<>();
        params.put("longOrderNo", stvPayInfo.getOrderId());
        LOG.CC("backupOrderCode Launcher.mChannel:" + mChannel);
        if (mChannel.equalsIgnoreCase("tcl")) {
            params.put("shortOrderNo", Encrypt.getUUID16().trim());
        } else {
            params.put("shortOrderNo", Encrypt.encryptToMD5(stvPayInfo.getOrderId()));
        }
        LOG.i(TAG, "shortOrderNo:" + params.get("shortOrderNo"));
        // An unsupported goods type gives a null bean and returns here without calling
        // payCallBack, so the caller hears nothing.
        final PayAppIdBean appIdBean = getApiBean(stvPayInfo);

        if (appIdBean == null) {
            return;
        }

        // Goods type 3 overrides appNo with the fixed value and also sets appIdIndependent; other
        // types use the bean's app id.
        if (stvPayInfo.getGoodsType() == 3) {
            params.put("appNo", "124840");
            params.put("appIdIndependent", "124840");
        } else {
            params.put("appNo", appIdBean.getAppId());
        }
        // Amounts go through StvPay.formateMoney and the body is URL-encoded. If the encoding
        // throws, the remaining fields in this block, including transID, requestType and the
        // extend data, are left out.
        try {
            params.put("cashFee", StvPay.formateMoney(StvPay.getAmount(stvPayInfo)));
            params.put("totalFee", StvPay.formateMoney(stvPayInfo.getTotalFee()));
            params.put("body", URLEncoder.encode(stvPayInfo.getBody(), "UTF-8"));
            params.put("transID", UUID.randomUUID().toString());
            params.put("discountFee", StvPay.formateMoney(stvPayInfo.getDiscountFee()));
            params.put("discountPrice", StvPay.formateMoney(stvPayInfo.getDiscountPrice()));
            StvPay.setExtend("", mActivity, params, stvPayInfo);
            // requestType is "2" for pay type 2 and "1" for everything else.
            params.put("requestType", String.valueOf(stvPayInfo.getPayType() == 0 ? 1 :
                    stvPayInfo.getPayType() == 2 ? 2 : 1));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("channel", mChannel);
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (currentLoginAccount != null) {
            params.put("loginUserName", currentLoginAccount.getGameAccount());
        }
        //通过判断设备类型来 true-手机 false-tv
        boolean isPhone = DensityUtil.isPhone(null);
        // DensityUtil.isPhone is called with a null context, so its answer rests on the device
        // type set during launch.
        params.put("tvOrPhone", isPhone ? "Phone" : "TV");
        params.put("attach", stvPayInfo.getAttach());
        // With role info present, the URL-encoded role name, role id and server id are sent, and
        // an empty role name becomes "".
        final GameAccount gameAccount = GameAccount.getAccountInfo();
        if (gameAccount != null) {
            String roleName = gameAccount.getRoleName();
            try {
                params.put("playerName", StringUtils.isEmpty(roleName) ? "" : URLEncoder.encode(roleName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("playerId", gameAccount.getRoleId());
            params.put("serverId", gameAccount.getServerId());
            LOG.i(TAG, "设置角色信息");
        } else {
            // Without role info, only payType 2 gets the "norlalor" placeholders. payType 0 sends no
            // player fields.
            if (stvPayInfo.getPayType() == 2) {
                try {
                    params.put("playerName", StringUtils.isEmpty("norlalor") ? "" : URLEncoder.encode("norlalor", "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("playerId", "norlalor");
                params.put("serverId", "norlalor");
                LOG.i(TAG, "设置角色信息");
            }
        }

        LOG.i("backupOrderCode", "params->" + params);

        // When real-name checking is on and the user is not verified, only the certification
        // dialog is shown. The order is never posted, and either button runs the
        // CertificationHelper callback.
        if (CertificationHelper.getInstance().certificationOpen()) {//实名认证拦截优先弹窗实名
            if (!CertificationHelper.getInstance().getRealNameAuthentication()) {
                new CertificationDialog(activity, new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        CertificationHelper.getInstance().setRealNameState(true);
                        userLogin.getServerInfo(false);
                        CertificationHelper.getInstance().executeCallback();
                    }

                    @Override
                    public void cancel() {
                        CertificationHelper.getInstance().executeCallback();
                    }
                }).show();
                return;
            } else if (CertificationHelper.getInstance().payLimitOpen()) {
                // When the pay limit is on, the server is asked about the total fee first. A
                // failed check still posts the order.
                Api.payCheck(String.valueOf(stvPayInfo.getTotalFee()), new JsonCallback<PayCheckResult>() {
                    @Override
                    public void onError(Exception ex) {
                        LOG.e("sjy", "pay check has exception = " + ex.getMessage());
                        backupAction(stvPayInfo, params, gameAccount);
                    }

                    @Override
                    public void onResponse(PayCheckResult result) {
                        // Warrant 1 or any unlisted value posts the order. Warrants 2 and 3 show a
                        // cancellable addiction dialog with the server message and post nothing.
                        // The dialog is created once and reused, and is skipped while already
                        // showing.
                        if (result.getPayWarrant() == 1) {//允许支付
                            backupAction(stvPayInfo, params, gameAccount);
                        } else if (result.getPayWarrant() == 2 || result.getPayWarrant() == 3) {//专题弹窗拦截
                            if (addictionDialog == null) {
                                addictionDialog = new AddictionDialog(activity);
                            }
                            if (!addictionDialog.isShowing()) {
                                addictionDialog.isCancellable(true);
                                addictionDialog.btuAddiction.setText("取消");
                                addictionDialog.exitGame = false;
                                addictionDialog.setTips(result.getMessage());
                                addictionDialog.show();
                            }
                        } else {
                            backupAction(stvPayInfo, params, gameAccount);
                        }
                    }
                });
            } else {
                backupAction(stvPayInfo, params, gameAccount);
            }
        } else {
            backupAction(stvPayInfo, params, gameAccount);
        }
    }

    private AddictionDialog addictionDialog;
    /**
     * Posts the order backup, and only a response whose flag is "success" (ignoring case) goes on
     * to payment. Any parse failure, other flag, error or failure reports code -1 for the same
     * payType.
     */
    private void backupAction(final StvPayInfo stvPayInfo, final Map<String, String> params, final GameAccount gameAccount) {
        com.lordalia.paylib.net.Api.getInstance(activity).postOrderInfo(params, new TaskCallback<String>() {
            @Override
            public void onSuccess(String response) {
                GameBaseResult gameBaseResult = GsonUtil.parseJsonToBean(response, GameBaseResult.class);
                if (gameBaseResult != null && "success".equalsIgnoreCase(gameBaseResult.getFlag())) {
                    final String mainId = stvPayInfo.getMainId();
                    double mCashFee = stvPayInfo.getCashFee();

                    // An order with a mainId and zero cash fee needs no payment, so success is
                    // reported with the order id at once.
                    if (!TextUtils.isEmpty(mainId) && mCashFee == 0) {
                        payCallBack(0, 0, stvPayInfo.getOrderId());
                        return;
                    }
                    if (stvPayInfo.getPayType() == 2) {
                        final PayParams payParams = new PayParams();
                        payParams.setOrderId(params.get("shortOrderNo"));
                        // The price is sent with decimals only when double pricing is supported;
                        // otherwise it is cut to an int, so an amount of 6.5 is sent as "6".
                        if (CloudUtil.isSupprotDoublePrice()) {
                            payParams.setPrice(String.valueOf(StvPay.getAmount(stvPayInfo)));
                        } else {
                            payParams.setPrice(String.valueOf((int) StvPay.getAmount(stvPayInfo)));
                        }

                        // Description and name are limited to 32 characters and the product id to
                        // 20; for app name "TSSG" the extension is also limited to 32.
                        payParams.setProductDesc(Utils.getlimitString(stvPayInfo.getDetail(), 32));
                        payParams.setProductName(Utils.getlimitString(stvPayInfo.getDetail(), 32));
                        payParams.setProductId(Utils.getlimitString(stvPayInfo.getGoodsId(), 20));
                        payParams.setExtension(stvPayInfo.getAttach());

                        if (mAppName.equalsIgnoreCase("TSSG")) {
                            payParams.setExtension(Utils.getlimitString(stvPayInfo.getAttach(), 32));
                        }

                        // Without role info every role and server field gets the same fixed
                        // placeholder; with it, the server id also serves as the server name.
                        if (gameAccount != null) {
                            payParams.setRoleId(gameAccount.getRoleId());// 角色id
                            payParams.setRoleName(gameAccount.getRoleName());// 角色名称
                            payParams.setServerId(gameAccount.getServerId());// 服务器id
                            payParams.setServerName(String.valueOf(gameAccount.getServerId()));// 服务器名称
                        } else {
                            LOG.i(TAG, "支付的角色信息为空，使用xiaoy");
                            payParams.setRoleId("norlalor");// 角色id
                            payParams.setRoleName("norlalor");// 角色名称
                            payParams.setServerId("norlalor");// 服务器id
                            payParams.setServerName("norlalor");// 服务器名称
                        }

                        LOG.i("backupOrderCode params", GsonUtil.bean2Json(payParams));
                        // The exit status is reset before the SDK takes over payment. The result
                        // arrives later through onPayResult, while the long order number is handed
                        // to ThirdPayManager straight away.
                        ActivityLifeCallback.setExitStatus(false);
                        XYSDK.getInstance().pay(payParams);
                        // 三方充值，支付过程在sdk内部，直接调
                        ThirdPayManager.getInstance().thirdPayResult(params.get("longOrderNo"));
                    } else if (stvPayInfo.getPayType() == 0) {
                        LOG.i(TAG, "backup完成后的支付");
                        payByNorlaLor(stvPayInfo);
                    }
                    LOG.zz("backupOrderCode", "postOrderId onSuccess = " + response);
                } else {
                    payCallBack(stvPayInfo.getPayType(), -1, "backupAction error");
                }
            }

            // Transport errors and failures are logged and reported as -1 for the same payType.
            @Override
            public void onError(int stateCode) {
                LOG.zz("backupOrderCode", "postOrderId onError = " + stateCode);
                payCallBack(stvPayInfo.getPayType(), -1, "backupAction error");
            }

            @Override
            public void onFail(String stateCode) {
                LOG.zz("backupOrderCode", "postOrderId onFail = " + stateCode);
                payCallBack(stvPayInfo.getPayType(), -1, "backupAction error");
            }
        });
    }

    /**
     * Goods types 0 and 3 use the app id from the dat config, 1 and 2 use fixed ids, and any other
     * type gives null. Every bean is built with an empty callback URL.
     */
    private PayAppIdBean getApiBean(final StvPayInfo stvPayInfo) {
        PayAppIdBean appIdBean;
        if (stvPayInfo.getGoodsType() == 0) {
            //使用自定义配置的AppId
            appIdBean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");
        } else if (stvPayInfo.getGoodsType() == 1) {
            appIdBean = new PayAppIdBean("APP00001039", "");
        } else if (stvPayInfo.getGoodsType() == 2) {
            appIdBean = new PayAppIdBean("APP00001042", "");
        } else if (stvPayInfo.getGoodsType() == 3) {
            //自定义配置的AppId
            appIdBean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");
        } else {
            appIdBean = null;
        }
        return appIdBean;
    }

    /**
     * Fills in the corporate id, app id and channel, then starts StvPay. Most setters write back
     * the value they just read, so only corpId, appId, appChannel and a missing notify URL
     * actually change.
     */
    private void payByNorlaLor(StvPayInfo stvPayInfo) {
        PayAppIdBean appIdBean = getApiBean(stvPayInfo);
        if (appIdBean == null) {
            LOG.i("appIdBean:", "为空");
            return;
        }

        LOG.i("appIdBean:", appIdBean.toString());
        stvPayInfo.setCorpId("CM00001002");
        stvPayInfo.setAppId(appIdBean.getAppId());
        stvPayInfo.setAppChannel(mChannel);
        // A notify URL from the caller is kept; otherwise the bean's callback URL is used, which
        // getApiBean always leaves empty.
        if (!StringUtils.isEmpty(stvPayInfo.getNotifyUrl())) {
            stvPayInfo.setNotifyUrl(stvPayInfo.getNotifyUrl());// 接收回调接口
        } else {
            stvPayInfo.setNotifyUrl(appIdBean.getCallbackUrl());
        }
        stvPayInfo.setOutTradeNo(stvPayInfo.getOrderId());// 携带订单
        stvPayInfo.setTotalFee(stvPayInfo.getTotalFee());// 订单总额
        stvPayInfo.setCashFee(stvPayInfo.getCashFee());// 现金额度
        stvPayInfo.setDiscountFee(stvPayInfo.getDiscountFee());// 打折后的价格
        stvPayInfo.setAttach(stvPayInfo.getAttach());// 商家透传信息
        stvPayInfo.setDetail(stvPayInfo.getDetail());// 商品名称
        stvPayInfo.setCpName(stvPayInfo.getCpName());// 游戏的名称
        stvPayInfo.setBody(stvPayInfo.getBody());
        stvPayInfo.setPrePayInfo(stvPayInfo.getPrePayInfo());// 商品优惠信息
        String mTvOrPhone = stvPayInfo.getTvOrPhone();
        if (LOG.DEBUG) {
            LOG.e("stvPay:", GsonUtil.bean2Json(stvPayInfo));
        }


        StvPay.pay(activity, stvPayInfo, mTvOrPhone, new OnStvPayResultListener() {
            @Override
            public void onStvpayProcessor(int StvPayCode, String msg) {
                // Code 0 reports success with the order id, tells the ad module and requests the
                // consume award. Codes -1 and -2 report the failure or cancellation with the SDK
                // message. Any other code gets no callback.
                switch (StvPayCode) {
                    case 0: {
                        payCallBack(0, 0, stvPayInfo.getOrderId());
                        Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode0");
                        thirdPayComplete(stvPayInfo.getOrderId(), String.valueOf(stvPayInfo.getTotalFee()), true);
                        ConsumeAwardHelper.getInstance().getConsumeAward(stvPayInfo.getOrderId());
                        break;
                    }
                    case -1: {
                        payCallBack(0, -1, msg);
                        Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode-1");
                        thirdPayComplete(stvPayInfo.getOrderId(), String.valueOf(stvPayInfo.getTotalFee()), false);
                        break;
                    }
                    case -2: {
                        payCallBack(0, -2, msg);
                        Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode-2");
                        thirdPayComplete(stvPayInfo.getOrderId(), String.valueOf(stvPayInfo.getTotalFee()), false);
                        break;
                    }
                }
            }
        });
    }

    /**
     * payType：  0:小y支付 1:完全的三方支付 2:半三方
     * code：状态， 0 成功  -1失败   -2取消
     * message: 消息
     */
    public void payCallBack(int payType, int code, String message) {
        //回调给宿主
        payCallBackToHost(payType, code, message);

        // The host always hears first, then the player view. Charge success is recorded for types
        // 0 and 2, using the message passed in, which is the order id on the type 0 success path.
        PlayerViewManager.getInstance().sendPayResult(payType, code, message);

        if (payType == 0 || payType == 2) {
            if (code == 0) {
                UMEvent.setTDChargeSuccess(message);
            }
        }
        //更新 y币
        if (payType == 0 && code == 0) {
            // After a type 0 success only one view refreshes: the wallet if it is showing,
            // otherwise the coupon mall if showing, otherwise an existing user center.
            LOG.i("payCallBack", "payType=" + payType + " status:" + code + " message: 开始更新用户数据");
            if (UserWalletDialog.INSTANCE != null && UserWalletDialog.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + code + " message: 更新y币111");
                UserWalletDialog.INSTANCE.checkOrderStatus(message);
            } else if (UserCouponMall.INSTANCE != null && UserCouponMall.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + code + " message: 更新代金券");
                CouponProxy.getInstance().checkOrderStatus(message);
            } else if (UserCenterDialog.userCenterDialog != null) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + code + " message: 更新y币222");
                UserCenterDialog.userCenterDialog.getServerInfo();
            }
        }

        //三方支付未成功时做清空
        if (payType == 2) {
            // A type 2 result other than 0 cancels ThirdPayManager's tracking, which backupAction
            // started when the SDK payment began.
            if (code != 0) {
                ThirdPayManager.getInstance().cancle();
            }
        }
    }

    /**
     * Host errors are caught so that payCallBack still updates the player view and the UI.
     */
    public void payCallBackToHost(int payType, int code, String message) {
        LOG.i("payCallBack", "payType=" + payType + " status:" + code + " message:" + message);
        try {
            if (sdkInterface != null) {
                sdkInterface.payCallBack(payType, code, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to UserLogin, so it throws if called before initLauncher has built it.
     */
    public InitInfo getInitInfo() {
        return userLogin.getInitInfo();
    }

    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 开始登录逻辑，未初始化完成时延后执行
     */
    public static void userLogin() {
        // Before initLauncher has built UserLogin the request is stored for changeRunType to run
        // later; afterwards it runs at once.
        if (getInstance().getUserLogin() == null) {
            loginRunable = new LoginRunable();
        } else {
            new LoginRunable().run();
        }
    }

    public AdControl getAdControl() {
        return adControl;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    /**
     * 统计事件回调给宿主
     */
    public static void onEventValue(String eventId, String eventLabel, Map<String, String> map, int value) {

        // Does nothing if there is no instance or no host interface, and any host error is logged
        // instead of thrown.
        try {
            LOG.i("onEventValue", "统计开始");
            Launcher instance = getInstance();
            if (instance != null && instance.getSdkInterface() != null) {
                instance.getSdkInterface().onEventValue(eventId, eventLabel, map, value);
            }
            LOG.i("onEventValue", "统计结束");
        } catch (Throwable e) {
            LOG.i("onEventValue:", "调用统计异常：" + e.getMessage());

        }
    }

    /**
     * 退出
     */
    public static void userLogoutFromServer() {
        // Does nothing when the instance or its UserLogin is missing, so it can be called at any
        // stage.
        LOG.i(TAG, "userLogoutFromServer");
        if (Launcher.getInstance() != null) {
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null) {
                LOG.i(TAG, "userLogoutFromServer called");
                userLogin.userLogoutFromServer();
            }
        }
    }

    /**
     * 保存是否显示下载按钮
     */
    public static void showDownloadBtn(boolean isShow) {
        // Stores the flag under "downloadBtnShow" using the current activity, so a launched
        // instance must exist.
        PreferenceUitl.getInstance(Launcher.getInstance().getContext())
                .saveBoolean("downloadBtnShow", isShow);
    }

    public static String getVersion() {
        return PluginConstants.SDK_VERSION_NAME;
    }

    public static int getVersionInt() {
        return PluginConstants.SDK_VERSION_CODE;
    }

    public static void setVersion(TextView textView) {
        textView.setText("插件版本：" + getVersion());
    }

    public static int screenWidth;//屏幕宽度像素 横屏

    public static int resolutionIndex = 1;

    /**
     * Reads the instance when it runs, not when it is created, so a deferred request uses whatever
     * instance exists at that point.
     */
    private static class LoginRunable implements Runnable {
        @Override
        public void run() {
            LOG.i("userLogin", "userLogin()");
            if (Launcher.getInstance() != null) {
                Launcher.getInstance().userLoginByCpp();
            } else {
                LOG.i("userLogin", "还未初始化完成");
            }
        }
    }


    /**
     * Tears down in a set order: pending messages, then dialogs and loading views, then floating
     * windows and polling, then QQ logout if the QQ SDK is present, then static references and
     * handler callbacks, then observers, before ending the runtime. A launched instance is
     * required.
     */
    public static void releaseSDK() {
        LOG.i("gxl", "releaseSDK");
        Launcher instance = Launcher.getInstance();
        instance.removeAllMessage();
        instance.dismissLoginTv();
        instance.dismissExistDialog();
        instance.dismissLoadingDialog();
        instance.dismissDisableAccount();
        ReportUtils.getInstance().init();
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideMenuBar();
        UserNameManager.getInstance(Launcher.getInstance().getContext()).hide();
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.dismissUserCenter();
        EnterIntoGame.dissmissEnterBtn();
        FloatMenuTaskManager.getInstance().stopPolling();
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            QQLoginHelper.getInstance().logout();
        }
        activity = null;
        Launcher.instance = null;
        handler.removeCallbacksAndMessages(null);
        UserLogoutObservable.getInstance().unregisterAll();
        Runtime.getRuntime().exit(0);//退出jvm
        if (Launcher.presenter != null) {
            Launcher.presenter.cancelHeartBeat();
        }
        LOG.i("wj", "releaseSDK");

    }

    /**
     * 判断是否为第三方游戏
     *
     * @return 是否为第三方游戏
     */
    public static boolean isThirdApp() {
        // A game counts as third-party when a "plugin_config" asset exists. It is false without an
        // activity or when the asset check throws IOException.
        if (Launcher.activity == null) {
            return false;
        }
        try {
            return AssetUtil.exists(Launcher.activity.getAssets(), "plugin_config");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 测试webview消息传递
     */
    public void test(String msg) {
        LOG.i("plugin 收到信息", msg);

    }

    /**
     * 仅记录日志
     */
    public void setIsTvOpt(boolean isTvOpt) {
        LOG.i("setIsTvOpt:", String.valueOf(isTvOpt));
    }

    public void requsetWxLoginInfo(Context context, BaseResp baseResp) {
        WxLoginHelper.getInstance().requsetWxLoginInfo(context, baseResp);
    }

    /**
     * 启动二维码扫描
     */
    public void startScanner(String... extras) {
        ScannerUtil.intentScanner(mActivity);
    }

    /**
     * @param orderCode 三方订单号
     * @param price     支付价格
     * @param isSuccess 是否支付成功
     */
    public void thirdPayComplete(String orderCode, String price, boolean isSuccess) {
        // Only the success flag reaches the ad module; order code and price are only logged.
        LOG.i("thirdPayComplete", "orderCode:" + orderCode + " price:" + price + " success:" + isSuccess);
        if (adControl != null) {
            adControl.payComplete(isSuccess);
        }
    }


    /**
     * Each lifecycle hook forwards to the matching XYSDK callback, since the plugin receives the
     * host's lifecycle events through these methods.
     */
    public void onResume(Context context) {
        LOG.i(TAG, "onResume");
        XYSDK.getInstance().onResume();
    }

    public void onPause(Context context) {
        LOG.i(TAG, "onPause");
        XYSDK.getInstance().onPause();
    }

    public void onStart(Context context) {
        LOG.i(TAG, "onStart");
        XYSDK.getInstance().onStart();
    }

    public void onStop(Context context) {
        LOG.i(TAG, "onStop");
        XYSDK.getInstance().onStop();
    }

    /**
     * Besides forwarding to XYSDK, this also deletes the auto-fight records through
     * AutoFightUtils.deleteByYStart.
     */
    public void onDestroy(Context context) {
        LOG.i(TAG, "onDestroy");
        XYSDK.getInstance().onDestroy();
        AutoFightUtils.getInstance().deleteByYStart();
    }

    public void onKillProcess(Context context) {
        LOG.i(TAG, "onKillProcess");

    }

    /**
     * Results always go to XYSDK, and go to the QQ login listener only when the QQ SDK is present.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode);
        XYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginHelper.getInstance().getIUiListener());
        }
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }

    /**
     * Handles no messages of its own; it exists so delayed runnables can be posted on the instance
     * handler.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 统计
     */
    public static class StatisticsRunnable implements Runnable {

        private Context mContext;

        public StatisticsRunnable(Context context) {
            this.mContext = context;
        }

        @Override
        public void run() {
            statisticsDeviceInfo();
        }

        /**
         * Sends one event per device property, and a failure stops the events that have not been
         * sent yet. The screen size is sent as "sw:W sh:H", for example "sw:1920 sh:1080", and the
         * MAC address is sent only as its MD5 hash.
         */
        public void statisticsDeviceInfo() {
            try {
                // 获取设备信息
                String totalMemory = DeviceState.getTotalMemory(mContext);
                String freeMemory = DeviceState.getFreeMemory(mContext);
                String dpi = "";
                UMEvent.onEvent(mContext, "DEV_PLUGIN_brand", GetAppInformationUtils.getBrand());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_model", GetAppInformationUtils.getModel());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_cpu", GetAppInformationUtils.getCpuInfo());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory", totalMemory);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory_available", freeMemory);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_storage", String.valueOf(GetAppInformationUtils.getSDCardInfo()));

                int[] widthAndHeight = GetAppInformationUtils.getScreenPixels(mContext);

                dpi = "sw:" + widthAndHeight[0] + " sh:" + widthAndHeight[1];
                UMEvent.onEvent(mContext, "DEV_PLUGIN_dpi", dpi);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_tvOrPhone", DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                UMEvent.onEvent(mContext, "DEV_PLUGIN_mac", Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(mContext)));
                UMEvent.onEvent(mContext, "DEV_PLUGIN_control_device", GetAppInformationUtils.getGamePad());
            } catch (Throwable e) {
                LOG.i("统计数据有异常", e.getMessage());
            }
        }

    }

}
