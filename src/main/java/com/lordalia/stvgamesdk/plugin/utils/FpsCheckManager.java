/*
 * Detects poor play in two ways and offers to switch the game between the local "nativeApp" and
 * "cloud" start types. isLowFPS averages frame-rate samples in batches and shows the switch dialog
 * when enough consecutive batch averages fall below a server threshold. init reports the run type,
 * then either finishes at once or chains checkNoticeQrUrl into getErrorLauncherConfig. That step
 * applies server forcing or a saved user choice, or else counts short sessions through preference
 * timestamps refreshed by a self-reposting runnable. RunTypeChangeCallback.onFinish marks the end
 * of most paths.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.CheckFPS;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LauncherErrorConfig;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.GameMonitorWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FpsCheckManager {
    /**
     * Eager singleton, so the constructor's rule request is sent when the class is first loaded,
     * before any caller can use the instance.
     */
    private static FpsCheckManager instance = new FpsCheckManager();

    private OnCheckListener onCheckListener;
    /**
     * Samples collected for the current batch; cleared each time it reaches maxTimes entries.
     */
    private LinkedList<Integer> fpsValues = new LinkedList<>();
    /**
     * Sliding window of the last lowMax batch verdicts, true meaning that batch averaged below
     * lowFPS.
     */
    private LinkedList<Boolean> lowDevices = new LinkedList<>();
    /**
     * Set back to true by start(); isLowFPS ignores all samples while it is false, and stop() is
     * called after a positive detection.
     */
    private boolean fpsSwitch = true;//开关

    /**
     * These three start from the constants below and are replaced by the server values once
     * getServerFPSRule gets a response.
     */
    private int lowMax = LOW_MAX;//判断卡顿的次数
    private int maxTimes = MAX_TIMES;//拿几次取平均值
    private int lowFPS = LOW_FPS;//低于多少算卡

    private static final int MAX_TIMES = 3;
    private static final int LOW_MAX = 3;
    private static final int LOW_FPS = 24;
    /**
     * Stays null until the rule request succeeds; isLowFPS uses null as "no rule yet" and reports
     * false.
     */
    private CheckFPS checkFPS;
    /**
     * Minutes, compared against elapsed milliseconds as launch_time * 60 * 1000; a session shorter
     * than this counts as a failed launch.
     */
    private int launch_time = 5;//启动时长
    /**
     * Number of failed launches at or above which the monitor dialog is shown instead of finishing
     * normally.
     */
    private int launch_count = 3;//启动失败次数
    /**
     * Passed unchanged as the delay to Handler.postDelayed in pollingRecordRunnable.
     */
    private int launch_interval = 60;//游戏运行轮询间隔
    /**
     * Last start type from the server: 0 maps to "nativeApp", anything else to "cloud" when
     * forcing applies.
     */
    private int serverStartType = 0;

    private FpsCheckManager() {
        getServerFPSRule();
    }

    public static FpsCheckManager getInstance() {
        return instance;
    }

    private RunTypeChangeCallback runTypeChangeCallback;

    /**
     * Keeps the callback for later asynchronous paths. If any step here throws, the callback is
     * invoked directly so the caller is not left waiting.
     */
    public void init(RunTypeChangeCallback callback) {
        this.runTypeChangeCallback = callback;
        try {
            //上报一次用户的当前启动类型
            reportRunType();
            //如果存在显示强制启动类型
            int forcedStartType = PreferenceUitl.getInstance(Launcher.activity).getInt("host_is_forced", 0);
            // Copies the host's forced flag into the key read by getForcedType;
            // getErrorLauncherConfig may overwrite it later from the server.
            PreferenceUitl.getInstance(Launcher.activity).saveInt("is_forced_startType", forcedStartType);
            //是否强制切换启动类型、用户是否手动切换过启动类型
            boolean bl = PreferenceUitl.getInstance(Launcher.activity).getBoolean("host_start_type_change", false);
            if (forcedStartType == 0 && !bl) {
                // 不是强制切换类型、用户手动没有切换过启动类型，再去拉取启动异常公告信息，显示二维码
                checkNoticeQrUrl();
            } else {
                clearAndCallback(true);
            }
        } catch (Exception e){
            LOG.CC("FpsCheckManager-->init"+e.toString());
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * 获取游戏卡顿检测规则
     */
    private void getServerFPSRule() {
        Map<String, String> params = new HashMap<>();
        // The request is sent with no parameters. On error the rule is not set, so frame-rate
        // detection stays off.
        Api.checkFPS(params, new JsonCallback<CheckFPS>() {

            @Override
            public void onResponse(CheckFPS checkfps) {
                checkFPS = checkfps;
                lowMax = checkfps.getStuckCount();
                maxTimes = checkfps.getFpsTime();
                lowFPS = checkfps.getFps();
            }

            @Override
            public void onError(Exception e) {
            }
        });

    }

    /**
     * 传入当前帧率
     */
    public boolean isLowFPS(int currentFPS) {
        if (fpsSwitch) {
            // Returns before storing the sample, so frames sent before the rule arrives are
            // discarded rather than averaged later.
            if (checkFPS == null) return false;
            fpsValues.add(currentFPS);
            // Uses an equality test, so a batch is evaluated only at the exact moment the list
            // reaches maxTimes.
            if (fpsValues.size() == maxTimes) {
                //比如：每3次取平均值
                log("fpsValues:" + fpsValues);
                int sum = 0;
                for (Integer fpsValue : fpsValues) {
                    sum += fpsValue;
                }
                int average = sum / fpsValues.size();
                log("average:" + average);
                if (average < lowFPS) {
                    //连续卡，变卡
                    pushValue(true);
                } else {
                    //一变流畅，就重新计数
                    pushValue(false);
                }
                fpsValues.clear();
                log("lowDevices:" + lowDevices);
                // Verdicts are judged only once the window is full, so the first lowMax - 1
                // batches can never trigger the dialog.
                if (lowDevices.size() == lowMax) {
                    //判断是否连续lowMax次卡
                    boolean isAllLow = true;
                    for (boolean aBoolean : lowDevices) {
                        if (!aBoolean) {
                            isAllLow = false;
                            break;
                        }
                    }
                    log("isAllLow:" + isAllLow);
                    if (isAllLow) {
                        log("游戏太卡了");
                        if (onCheckListener != null) {
                            onCheckListener.isLowDevice();
                        }
                        showGameMonitor();
                        stop();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops the oldest verdict before appending whenever the window is full, so lowDevices never
     * grows past lowMax.
     */
    private void pushValue(boolean b) {
        if (lowDevices.size() == lowMax) {
            //移除最早的一个
            lowDevices.removeFirst();
        }
        lowDevices.addLast(b);
    }

    public void start() {
        fpsSwitch = true;
    }

    public void stop() {
        fpsSwitch = false;
    }

    /**
     * Set only by a successful notice response with isShowQr true, and never reset; it adds the
     * QR-code step to the dialog text.
     */
    private boolean isQrOpen = false;

    /**
     * 游戏监测
     */
    private void showGameMonitor() {
        String currentStartType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
        boolean isNativeApk = "nativeApp".equals(currentStartType);
        String tipCause = "";
        if (!isQrOpen) {
            tipCause = isNativeApk ? "检查到您前几次游戏时长较短，如果游戏过程存在问题，您可以： \n\n1、点击“切换云版本”按钮，重启游戏" :
                    "检查到您前几次游戏时长较短，如果游戏过程存在问题，您可以： \n\n1、点击“切换本地版”按钮，重启游戏";
        } else {
            tipCause = isNativeApk ? "检查到您前几次游戏时长较短，如果游戏过程存在问题，您可以：\n\n1、 扫描左侧二维码，下载手机版\n\n2、 点击“切换云版本”按钮，重启游戏" :
                    "检查到您前几次游戏时长较短，如果游戏过程存在问题，您可以：\n\n1、 扫描左侧二维码，下载手机版\n\n2、 点击“切换本地版”按钮，重启游戏";
        }

        GameMonitorWindow alertDialog = new GameMonitorWindow(Launcher.activity);
        alertDialog.setAlert_dia_msg(tipCause);
        alertDialog.setSubmitButtonText(isNativeApk ? "切换云版本" : "切换本地版");
        alertDialog.setQrCodeOpen(isQrOpen);
        alertDialog.setOnSelectListener(new GameMonitorWindow.OnSelectListener() {
            @Override
            public void onCancel() {
                // Continuing keeps the current type and ends the flow. With "no remind" set, the
                // current type is saved as local_start_type, so later runs of
                // getErrorLauncherConfig follow the user's choice.
                if (runTypeChangeCallback != null) {
                    runTypeChangeCallback.onFinish();
                }
                UMEvent.onEvent(Launcher.activity, "switchE_window_continue");
                //继续按钮确认不再提示
                if (isNoRemind()) {
                    String currentStartType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
                    PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", currentStartType);
                }
            }

            @Override
            public void onPositive() {
                UMEvent.onEvent(Launcher.activity, "switchE_window_switch");
                //由于游戏卡顿,切换启动类型
                Api.setStartReasion(1);
                String currentStartType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
                if ("nativeApp".equals(currentStartType)) {
                    setRunType("cloud");
                } else {
                    setRunType("nativeApp");
                }
                //切换的同时再判断是否需要将此次启动设置为默认启动
                if (isNoRemind()) {
                    // The saved value is the opposite of the type read before the switch, so it
                    // always matches the type just applied.
                    PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", "nativeApp".equals(currentStartType) ? "cloud" : "nativeApp");
                }
                //清空检测数据,退出
                FpsCheckManager.getInstance().removeKeys();
                Launcher.getInstance().exitSystem();
            }
        });
        UMEvent.onEvent(Launcher.activity, "switchE_window_appear");
        alertDialog.show();
    }

    /**
     * 检查启动异常公告信息，显示公告二维码
     */
    public void checkNoticeQrUrl() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DatConfigManager.getInstance().getAppid());
        //发布平台
        map.put("channel", Launcher.mChannel);
        //设备类型
        map.put("deviceType", !DensityUtil.isPhone(null) ? "1" : "2");
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        InitInfo initInfo = null;
        if (userLogin != null){
            initInfo = userLogin.getInitInfo();
        }
        // The account name is only added when a logged-in user with a non-empty name exists.
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getXyCloudUserName())){
            map.put("xyAccount", initInfo.getXyCloudUserName());
        }
        Api.getGameNotice(map, new JsonCallback<GameNoticeResult>() {

            // Both outcomes continue to getErrorLauncherConfig, so a notice failure only means the
            // QR hint is not shown.
            @Override
            public void onError(Exception e) {
                //拉取公告信息失败，检查服务错误启动信息配置
                getErrorLauncherConfig();
            }

            @Override
            public void onResponse(GameNoticeResult gameNoticeResult) {
                if (gameNoticeResult != null && gameNoticeResult.isShowQr()) {
                    isQrOpen = true;
                }
                getErrorLauncherConfig();
            }
        });
    }

    /**
     * 设置启动类型
     */
    public void setRunType(String startType) {
        // Any string other than "nativeApp" or "cloud", including the empty default of
        // getLocalStartType, leaves the cached setting untouched.
        if ("nativeApp".equals(startType)) {
            CloudUtil.setLowPowerCache(false);
        } else if ("cloud".equals(startType)) {
            CloudUtil.setLowPowerCache(true);
        }
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        void isLowDevice();
    }

    private void log(String msg) {
        LOG.i("FPSCheck", msg);
    }

    public interface RunTypeChangeCallback {
        void onFinish();
    }

    /**
     * 获取启动异常配置
     */
    private void getErrorLauncherConfig() {
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        Map<String, String> map = new HashMap<>();
        map.put("startSessionId", startSessionId);
        Api.getErrorLauncherConfig(map, new JsonCallback<LauncherErrorConfig>() {
            @Override
            public void onError(Exception e) {
                //拉取失败，统计游戏启动失败次数
                updateGameLaunchFailCount();
            }

            @Override
            public void onResponse(LauncherErrorConfig launcherErrorConfig) {
                // Non-positive server values keep the current defaults, so a missing field cannot
                // set a zero threshold.
                if (launcherErrorConfig.getGameCount() > 0) {
                    launch_count = launcherErrorConfig.getGameCount();
                }
                if (launcherErrorConfig.getGameTime() > 0) {
                    launch_time = launcherErrorConfig.getGameTime();
                }
                if (launcherErrorConfig.getInterval() > 0) {
                    launch_interval = launcherErrorConfig.getInterval();
                }
                serverStartType = launcherErrorConfig.getStartType();
                // Persisted so getServerConfigStartType and isCloudDefaultForced can read it
                // later.
                PreferenceUitl.getInstance(Launcher.activity).saveInt("startType", serverStartType);
                if (launcherErrorConfig.getForced() == 1) {
                    PreferenceUitl.getInstance(Launcher.activity).saveInt("is_forced_startType", 1);
                } else {
                    PreferenceUitl.getInstance(Launcher.activity).saveInt("is_forced_startType", 0);
                }
                //服务端强制修改启动类型、服务端配置云版本默认、强制启动类型切换
                if (getForcedType() == 1 || isCloudDefaultForced()) {
                    setRunType(serverStartType == 0 ? "nativeApp" : "cloud");
                    clearAndCallback(true);
                } else if (StringUtil.isEmpty(getLocalStartType()) && !isNoRemind()) {
                    // 拉取数据后未发现强制修改配置信息、未发现用户手动设置过配置信息，统计游戏启动失败次数
                    updateGameLaunchFailCount();
                } else {
                    // 有用户手动修改过启动类型
                    setRunType(getLocalStartType());
                    // This path passes false, so clearAndCallback will not reapply the saved
                    // runType over the choice set just above.
                    clearAndCallback(false);
                }
            }
        });
    }


    /**
     * Read from preferences on every call.
     */
    public boolean isNoRemind() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean("game_launch_fail_no_remind", false);
    }

    /**
     * 是否强制切换类型
     *
     * @return 0不强制，1强制切换
     */
    public int getForcedType() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("is_forced_startType", 0);
    }

    /**
     * 获取本地配置的启动类型
     */
    public String getLocalStartType() {
        return PreferenceUitl.getInstance(Launcher.activity).getString("local_start_type", "");
    }

    /**
     * 获取服务端配置启动类型
     *
     * @return 0为本地，1为云
     */
    public int getServerConfigStartType() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("startType", 0);
    }

    /**
     * 判断版本
     *
     * @return true最新
     */
    public boolean checkHostVersion() {
        // Removes the dots and compares the result as an integer: "2.2.1" gives 221, which is not
        // newer, while "2.3.0" gives 230, which is. A non-numeric remainder makes Integer.parseInt
        // throw NumberFormatException.
        String ytsHostVersion = AppRuntimeInfo.getYTSHostVersion();
        boolean isNewVersion = false;
        if (!StringUtil.isEmpty(ytsHostVersion)) {
            int curCode = Integer.parseInt(ytsHostVersion.replace(".", ""));
            if (curCode > 221) {
                isNewVersion = true;
            }
        }
        return isNewVersion;
    }

    /**
     * 判断服务端配置启动类型
     *
     * @return true服务端配置云版本默认
     */
    public boolean isCloudDefaultForced() {
        // Only hosts at 221 or below honour a server cloud default; newer hosts always get false
        // here.
        return checkHostVersion() ? false : getServerConfigStartType() == 1;
    }

    /**
     * 启动游戏时间
     */
    public void setGameLaunchTime() {
        PreferenceUitl.getInstance(Launcher.activity).saveLong("game_launch", System.currentTimeMillis());
    }

    /**
     * 记录游戏运行轮询时间
     */
    public void updateGameRunning() {
        // A missing launch time reads as 0, which makes the elapsed time huge and resets the fail
        // count.
        long game_launch = PreferenceUitl.getInstance(Launcher.activity).getLong("game_launch", 0);
        long currentTime = System.currentTimeMillis();
        // Example: with launch_time 5, a session alive past 300000 ms counts as healthy, and any
        // earlier short-session failures are forgotten.
        if (currentTime - game_launch > launch_time * 60 * 1000) {
            //游戏时长大于启动失败配置，清空启动错误失败次数
            PreferenceUitl.getInstance(Launcher.activity).saveInt("game_launch_fail_count", 0);
        }
        // This timestamp and game_launch are what the next call to updateGameLaunchFailCount
        // compares.
        PreferenceUitl.getInstance(Launcher.activity).saveLong("game_running", System.currentTimeMillis());
    }

    /**
     * 更新游戏启动失败次数
     */
    public void updateGameLaunchFailCount() {
        // Compares the previous session's timestamps. Example: launch at T and last poll at T +
        // 120000 ms gives a positive duration under 300000, so the count goes up by one. Missing
        // keys give 0 and are not counted.
        long game_launch = PreferenceUitl.getInstance(Launcher.activity).getLong("game_launch", 0);
        long game_running = PreferenceUitl.getInstance(Launcher.activity).getLong("game_running", 0);
        long currentTime = game_running - game_launch;
        int failCount = PreferenceUitl.getInstance(Launcher.activity).getInt("game_launch_fail_count", 0);
        if (currentTime > 0 && currentTime < launch_time * 60 * 1000) {
            //记录游戏错误启动次数
            failCount++;
            PreferenceUitl.getInstance(Launcher.activity).saveInt("game_launch_fail_count", failCount);
            Log.e("FpsCheckManager", "updateGameLaunchFailCount-->"+failCount);
        }
        // 重置游戏启动时间，开启轮询
        setGameLaunchTime();
        // Each call posts another runnable without removing earlier ones, and each runnable
        // re-posts itself.
        Launcher.handler.post(pollingRecordRunnable);
        //检查游戏错误启动次数
        if (checkGameLaunchFailCount()) {
            // 游戏错误启动次数达到配置值，游戏监测弹窗
            showGameMonitor();
        } else {
            if (runTypeChangeCallback != null) {
                runTypeChangeCallback.onFinish();
            }
        }
    }

    /**
     * Example: with launch_count 3, the third short session makes this true.
     */
    public boolean checkGameLaunchFailCount() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("game_launch_fail_count", 0) >= launch_count;
    }

    /**
     * Re-posts itself after every run, so the running timestamp keeps refreshing until the process
     * exits.
     */
    Runnable pollingRecordRunnable = new Runnable() {
        @Override
        public void run() {
            updateGameRunning();
            Launcher.handler.postDelayed(this, launch_interval);
        }
    };

    /**
     * 清空条件并执行回调
     */
    public void clearAndCallback(boolean isNewVersion) {
        removeKeys();
        if (runTypeChangeCallback != null) {
            runTypeChangeCallback.onFinish();
        }
        if (checkHostVersion() && isNewVersion) {
            String currentStartType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
            setRunType(currentStartType);
        }
    }

    /**
     * 清理存储的关键字
     */
    public void removeKeys() {
        PreferenceUitl.getInstance(Launcher.activity).remove("game_launch");
        PreferenceUitl.getInstance(Launcher.activity).remove("game_running");
        PreferenceUitl.getInstance(Launcher.activity).remove("game_launch_fail_count");
    }

    /**
     * 上报一次启动类型
     */
    public void reportRunType() {
        // realStartType is "1" only for "cloud"; any other stored value is reported as "0".
        Map<String, String> map = new HashMap<>();
        String runType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        if ("cloud".equals(runType)) {
            //云版本
            map.put("realStartType", "1");
        } else {
            //本地版本
            map.put("realStartType", "0");
        }
        map.put("startSessionId", startSessionId);
        // Nothing is sent without a start session id, and the result of the report is ignored.
        if (!TextUtils.isEmpty(runType) && !TextUtils.isEmpty(startSessionId)) {
            //有启动标识

            int reasion = PreferenceUitl.getInstance(Launcher.activity).getInt("StartReasion", 0);
            if (reasion > 0) {
                map.put("cause", String.valueOf(reasion));
            }
            Api.runTypeReport(map, new JsonCallback<String>() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onResponse(String s) {

                }
            });
        } else {
            Log.e("FpsCheckManager", "runType-->" + runType + ",startSessionId-->" + startSessionId);
        }
    }

    /**
     * Shows a toast on a new thread with its own Looper, since Toast needs one. It then blocks the
     * calling thread for 2 seconds and schedules the launcher activity through AlarmManager 1
     * second ahead. Finally it exits and kills the current process so the alarm relaunches it.
     */
    private void restartApp(Throwable ex) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                //显示重启提示
                ToastUtil.getInstance(Launcher.activity).makeText("即将重启");
                Looper.loop();
            }
        }.start();
        try {
            Thread.sleep(2000); //使得该线程停止2秒钟，进行重启
        } catch (InterruptedException e) {
        }

        //设置一闹钟，在1秒钟之后重新启动应用
        Intent intent = new Intent(BaseApplication.getApplication(), Launcher.activity.getClass());
        PendingIntent restartIntent = PendingIntent.getActivity(BaseApplication.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) BaseApplication.getApplication().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用

        Launcher.getInstance().exitSystem();

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
