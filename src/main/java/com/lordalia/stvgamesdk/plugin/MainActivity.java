/*
 * Host activity that starts the plugin SDK and then serves as a hand-driven test menu for its
 * features. onCreate marks the run type, reads the stored app id and channel, and builds a
 * LaunchParameter that carries this activity, its class loader, an Observable and an SDKInterface
 * callback object. It sets up Analysis from that parameter before calling Launcher.launch, so
 * statistics are configured first. Login and logout results come back through the SDKInterface: a
 * completed login schedules a scene change, and a successful logout starts a new login. Each list
 * item is dispatched by its label to a dialog, a file sync, a payment, exit/logout, an APK install
 * or video playback, and onDestroy releases the SDK.
 */
package com.lordalia.stvgamesdk.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordalia.analysis.Analysis;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.m.model.MapInformation;
import com.lordalia.stvgamesdk.plugin.m.model.YGameHallDownloadInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.RetrofitManager;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.v.dialog.CounterpartConfigDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.io.File;
import java.util.Map;
import java.util.Observable;

/**
 * Also serves as the VIP recharge listener; its two recharge callbacks only show a toast with the
 * outcome.
 */
public class MainActivity extends Activity implements CloudVipManager.OnVipChargeListener {

    /**
     * Bound in btnAction to the labels in data; a click is resolved back to a label by its
     * position.
     */
    private ListView lv_menu;

    SyncCloudGame syncCloudGame;

    /**
     * Each label is both the text shown in the list and a case label in onItemClick's switch, so
     * renaming one renames its key too; two constants with the same value would no longer compile
     * as case labels.
     */
    private static final String MENU_GAME_GIFT_PACKAGE = "游戏礼包";
    private static final String MENU_QUESTION = "问卷";
    private static final String MENU_DEVICE_INFO = "设备信息";
    private static final String MENU_SYNC_FILE = "同步文件";
    private static final String MENU_AUTO_FIGHT = "自动挂机";
    private static final String MENU_EXCHANGE = "积分兑换";
    private static final String MENU_LOG = "日志";
    private static final String MENU_PAY = "测试支付";
    private static final String MENU_EXIT = "测试退出";
    private static final String MENU_LOGOUT = "测试注销";
    private static final String MENU_INSTALL = "测试安装apk";
    private static final String MENU_VIDEO = "测试视频播放";

    /**
     * Array order sets the list order only: onItemClick reads data[position], so reordering
     * entries keeps each label bound to its own action.
     */
    private String[] data = {MENU_AUTO_FIGHT, MENU_QUESTION, MENU_DEVICE_INFO, MENU_SYNC_FILE, MENU_GAME_GIFT_PACKAGE, MENU_EXCHANGE,
            MENU_LOG, MENU_PAY, MENU_EXIT, MENU_LOGOUT, MENU_INSTALL, MENU_VIDEO};


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // Lets the root view lay out as though the navigation bar were hidden.
        findViewById(R.id.activity_main).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // Saves runType "nativeApp" to preferences before the SDK is launched further down.
        splash();

        boolean isTv = DensityUtil.isTvOption(this);

        // With nothing saved, the app id falls back to 0 and the channel to "test"; the subject is
        // looked up from the app id as a string, e.g. 0 becomes "0".
        int appid = PreferenceUitl.getInstance(this).getInt("initAppid", 0);
        String channel = PreferenceUitl.getInstance(this).getString("initChannel", "test");
        String subject = CloudUtil.getAppNameByAppId(String.valueOf(appid));
        // observable and sdkInterface are field initializers, so they are already set by the time
        // onCreate runs; they go in at index 0 and index 1 of the Object array.
        LaunchParameter launchParameter = new LaunchParameter(this, appid,
                channel, subject, isTv, new Object[]{observable, sdkInterface});
        // Hands the activity's own class loader to the launch parameter.
        launchParameter.setClassLoader(getClassLoader());
        // Must come before Launcher.launch so Analysis gets its app id and channel before the SDK
        // starts.
        initOnlineConfig(launchParameter);
        Launcher.launch(launchParameter);
        // The explicit login event runs only when CloudUtil does not report a stream app.
        if (!CloudUtil.isStreamApp()) {
            new UserLoginEvent().run();
        }

        // Builds the test menu once the SDK has been launched.
        testCode();
        DensityUtil.getScreenLargeSize(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    private void splash() {
        PreferenceUitl.getInstance(this).saveString("runType", "nativeApp");
    }

    // 初始化统计分析配置
    private void initOnlineConfig(LaunchParameter launchParameter) {
        // The id and channel are set before Analysis.init; exception analysis is switched off, and
        // debug is turned on after init.
        Analysis.setAppID(String.valueOf(launchParameter.getAppId()));
        Analysis.setChannel(launchParameter.getChannel());
        Analysis.setExceptionAnalysis(false);
        Analysis.init(launchParameter.getActivity());
        Analysis.setDebug(true);
    }

    /**
     * Plain java.util.Observable handed to the SDK as the first of the two extra launch objects.
     */
    private Observable observable = new Observable();

    /**
     * 通过SDKInterface传递的参数拿到相应的数据
     */
    public SDKInterface sdkInterface = new SDKInterface() {
        // Logs the token and user name, then posts the "Country" scene change to the decor view
        // with a 1000 ms delay, so it runs on the UI thread one second after login.
        @Override
        public void loginCompleted(int userId, String token, String username, int tobeUsed, int weekTobeUsed) {
            //登录相关回调
            LOG.self().hzw("=====login======" + token + "----" + username);
            MainActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Launcher.getInstance().onSceneChange("Country");
                }
            }, 1000);
        }

        // After the host logs out, Launcher.userLogin is called at once to start a new login.
        @Override
        public void logoutSuccess() {
            //注销成功回调
            LOG.i("宿主注销登录", "success");
            Launcher.getInstance();
            Launcher.userLogin();
        }

        @Override
        public void logoutFailed() {
            //注销失败回调
            LOG.i("宿主注销登录", "failed");
        }

        @Override
        public void payCallBack(int i, int i1, String s) {
            //支付回调
        }

        // Logs every login field except the access token, which is printed as "***".
        @Override
        public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String extra) {
            LOG.i("thirdLoginGame:", "fastLogin:" + fastLogin + " accessToken:***" + " vMacNum:" + vMacNum + " uuidInt:" + uuidInt + " userType:" + userType + " userName:" + userName);
        }

        public void logout() {

        }

        @Override
        public void thirdLoginComplete(boolean b) {
        }

        @Override
        public void onExit() {

        }


        public Observable getEventObservable() {
            return null;
        }


        @Override
        public void onEventValue(String s, String s1, Map<String, String> map, int i) {

        }

        @Override
        public void onPluginMessage(String s) {

        }

    };

    /**
     * Only builds the menu.
     */
    private void testCode() {
        btnAction();
    }


    /**
     * The annotation tells lint the method targets API level 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void btnAction() {
        lv_menu = (ListView) findViewById(R.id.lv_menu);
        // simple_list_item_1 shows each label as a single text row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);

        lv_menu.setAdapter(arrayAdapter);


        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // MENU_AUTO_FIGHT has an empty case, so that item does nothing; any label missing
                // from the switch is ignored as well.
                switch (data[position]) {
                    case MENU_QUESTION://问卷
                        // Opens CertificationDialog, whose cancel and ok callbacks are both empty.
                        new CertificationDialog(MainActivity.this, new CertificationDialog.CertificationDialogCallback() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ok() {
                            }
                        }).show();

                        break;
                    case MENU_DEVICE_INFO://设备信息
                        QueueDialog queueDialog = new QueueDialog(MainActivity.this);
                        // Shows the queue dialog with a fixed queue number of "20".
                        queueDialog.setTvQueueNum("20");
                        queueDialog.show();
                        break;
                    case MENU_SYNC_FILE://同步文件
                        syncFileStreamToCloud();
                        break;
                    case MENU_AUTO_FIGHT:
                        break;
                    case MENU_GAME_GIFT_PACKAGE://游戏礼包
                        // This item opens CountSyncWindow.
                        new CountSyncWindow(MainActivity.this).show();
                        break;
                    case MENU_EXCHANGE://积分兑换
                        new ExchangeWindow(MainActivity.this).show();
                        break;
                    case MENU_LOG://日志
                        // null is passed as the second argument to LogWindow.show.
                        LogWindow.show(MainActivity.this, null);
                        break;
                    case MENU_PAY://测试支付
                        payTest();
                        break;
                    case MENU_EXIT://测试退出
                        // The exit and logout items call the same showExit with 0 and 1
                        // respectively.
                        Launcher.getInstance().showExit(0);
                        break;
                    case MENU_LOGOUT://测试注销
                        Launcher.getInstance().showExit(1);
                        break;
                    case MENU_INSTALL://测试安装apk
                        testInstall();
                        break;
                    case MENU_VIDEO://测试视频播放
                        showPlayerDialog();
                        break;
                }
            }
        });
    }

    /**
     * Copies notices.json from the assets into the app's files directory, encodes it as Base64
     * with its MD5, and sends it through FileSyncManager. The SendHandle does not send anywhere:
     * it parses the outgoing text as an ApiEventMsg and passes its value straight to
     * receiveBase64File, so the round trip happens on this device.
     */
    public void syncFileCloudToStream() {//云端到流端
        // For package a.b this is "/data/data/a.b/files/notices.json"; the same path is both the
        // copy target and the key sent with the file.
        String strPathFrom = "/data/data/" + getPackageName() + "/files/notices.json";

        FileUtil.copyFileFromAssets(this, "notices.json", strPathFrom);

        File fileDest = new File(strPathFrom);
        // If the asset copy left no file, only a "file does not exist" toast is shown.
        if (fileDest.exists()) {
            String base64Content = com.lordalia.stvgamesdk.plugin.cloud.FileUtil.fileToBase64NoLimit(strPathFrom);
            String fileMd5 = com.lordalia.stvgamesdk.plugin.utils.FileUtil.getFileMD5ToString(fileDest);
            FileSyncManager.getInstance().sendBase64File(strPathFrom, fileMd5, base64Content, new FileSyncManager.SendHandle() {
                @Override
                public void sendByCloudSdk(String text) {
                    ApiEventMsg msg = GsonUtil.parseJsonToBean(text, ApiEventMsg.class);
                    // The receiving side maps the destination through getStreamFile; this mapping
                    // is the only thing that differs from syncFileStreamToCloud's receive step.
                    FileSyncManager.getInstance().receiveBase64File(msg.getValue(), new FileSyncManager.ReceiveHandle() {//云端和流端的目标地址不一样
                        @Override
                        public String destFile(String strDestFile) {
                            String strDestPath = FileSyncManager.getInstance().getStreamFile(strDestFile);
                            return strDestPath;
                        }
                    });
                }
            });
        } else {
            ToastUtil.show(MainActivity.this, "文件不存在");
        }
    }

    /**
     * Reverse direction. Nothing is copied from assets, so the mirrored file must already exist
     * under filesDir/cloudfilepath; otherwise only a toast is shown.
     */
    public void syncFileStreamToCloud() {//流端到云端
        String strPathTo = "/data/data/" + getPackageName() + "/files/notices.json";//dest文件

        // The full device path is appended under filesDir/cloudfilepath, e.g.
        // "<filesDir>/cloudfilepath/data/data/a.b/files/notices.json".
        String strNativePathTo = this.getFilesDir().getAbsolutePath() + "/cloudfilepath" + strPathTo;

        File fileTo = new File(strNativePathTo);
        if (fileTo.exists()) {
            String base64Content = com.lordalia.stvgamesdk.plugin.cloud.FileUtil.fileToBase64NoLimit(strNativePathTo);
            String fileMd5 = com.lordalia.stvgamesdk.plugin.utils.FileUtil.getFileMD5ToString(strNativePathTo);
            // The content comes from the mirrored copy, but it is sent under the plain device path
            // strPathTo.
            FileSyncManager.getInstance().sendBase64File(strPathTo, fileMd5, base64Content, new FileSyncManager.SendHandle() {
                @Override
                public void sendByCloudSdk(String text) {
                    ApiEventMsg msg = GsonUtil.parseJsonToBean(text, ApiEventMsg.class);
                    FileSyncManager.getInstance().receiveBase64File(msg.getValue(), new FileSyncManager.ReceiveHandle() {
                        @Override
                        public String destFile(String strDestFile) {
                            // On receive, the destination is mapped through getCloudFile instead
                            // of getStreamFile.
                            String strCloudPath = FileSyncManager.getInstance().getCloudFile(strDestFile);
                            return strCloudPath;
                        }
                    });
                }
            });
        } else {
            ToastUtil.show(MainActivity.this, "文件不存在");
        }


    }

    void showPlayerDialog() {
        PlayerDialog playerDialog = new PlayerDialog(this);
        playerDialog.show();
    }


    /**
     * Requests the questionnaire with the user token. A flag of "1" only shows the server message
     * as a toast; any other flag opens QuestionnaireWindow with the response and its Y coin count.
     * Errors are ignored.
     */
    public void showQuestion() {
        Api.getQuestionInfo(InitInfo.getUserTk(this), new JsonCallback<Questionnaire>() {
            @Override
            public void onResponse(Questionnaire response) {
                if ("1".equals(response.getFlag())) {
                    ToastUtil.getInstance(MainActivity.this).makeText(response.getMessage());
                } else {
                    QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(MainActivity.this, response);
                    questionnaireWindow.setYCoin(response.getYCount());
                    questionnaireWindow.show();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    private void startScanner() {
        // Starts the scanner with an empty string argument.
        Launcher.getInstance().startScanner("");
    }

    /**
     * Created on the first debugger() call and reused afterwards, so later calls show the same
     * dialog instance.
     */
    private DebugDialog mDebugDialog;

    private void debugger() {
        if (mDebugDialog == null) {
            mDebugDialog = new DebugDialog(this);
        }
        mDebugDialog.show();
    }

    /**
     * Shows a toast, then requests the coupon mall tip; a successful response is ignored and only
     * a failure is logged.
     */
    private void getCouponMallTip() {
        ToastUtil.show(this, "左侧的按钮");
        Api.getCouponMallTip(this, new JsonCallback<CouponMallTip>() {
            @Override
            public void onResponse(CouponMallTip couponMallTip) {

            }

            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getCouponMallTip失败：" + e.getMessage());
            }
        });
    }

    /**
     * 查询小y大厅是否更新
     */
    private void checkYGameHallUpdate() {
        // The request and the read of its body run on a new background thread, not the UI thread;
        // the only result kept is the update URL, written to the log.
        new Thread() {
            @Override
            public void run() {
                YGameHallDownloadInfo info = RetrofitManager.getIns().checkYGameHallUpdate().body();
                Logger.i("返回数据=" + info.getUpdateUrl());
            }
        }.start();
    }

    /**
     * Turns the counterpart hangup flag on, then sends a fixed scene JSON to onSceneChange. The
     * JSON names UI "power_layer_4" and lists game objects, each with Name, BtnName, PX and PY.
     * The same JSON is then parsed into MapInformation and shown in CounterpartConfigDialog, so
     * both literals must be changed together to keep the scene sent and the scene shown identical.
     */
    private void autoFight() {
        PluginMessage.onCounterpartHangup(true);
        Launcher.getInstance().onSceneChange("{\"UIName\":\"power_layer_4\",\"ScanFrom\":2," +
                "\"GameObjects\":[{\"Name\":\"btn_pow_10\",\"BtnName\":\"btn_pow_10\",\"PX\":831,\"PY\":432},{\"Name\":\"btn_pow_4\",\"BtnName\":\"btn_pow_4\",\"PX\":468,\"PY\":423},{\"Name\":\"507_413\",\"BtnName\":\"\",\"PX\":507,\"PY\":413},{\"Name\":\"btn_pow_3\",\"BtnName\":\"btn_pow_3\",\"PX\":296,\"PY\":418},{\"Name\":\"btn_pow_9\",\"BtnName\":\"btn_pow_9\",\"PX\":686,\"PY\":396},{\"Name\":\"btn_pow_2\",\"BtnName\":\"btn_pow_2\",\"PX\":174,\"PY\":365},{\"Name\":\"213_355\",\"BtnName\":\"\",\"PX\":213,\"PY\":355},{\"Name\":\"btn_pow_5\",\"BtnName\":\"btn_pow_5\",\"PX\":406,\"PY\":304},{\"Name\":\"btn_pow_8\",\"BtnName\":\"btn_pow_8\",\"PX\":543,\"PY\":304},{\"Name\":\"btn_pow_11\",\"BtnName\":\"btn_pow_11\",\"PX\":941,\"PY\":267},{\"Name\":\"btn_pow_12\",\"BtnName\":\"btn_pow_12\",\"PX\":757,\"PY\":202},{\"Name\":\"btn_pow_6\",\"BtnName\":\"btn_pow_6\",\"PX\":307,\"PY\":183},{\"Name\":\"343_167\",\"BtnName\":\"\",\"PX\":343,\"PY\":167},{\"Name\":\"btn_pow_1\",\"BtnName\":\"btn_pow_1\",\"PX\":165,\"PY\":155},{\"Name\":\"btn_pow_7\",\"BtnName\":\"btn_pow_7\",\"PX\":467,\"PY\":154},{\"Name\":\"49_294\",\"BtnName\":\"btn_prev\",\"PX\":49,\"PY\":294},{\"Name\":\"47_138\",\"BtnName\":\"btn_chat\",\"PX\":47,\"PY\":138},{\"Name\":\"122_53\",\"BtnName\":\"button_chat_tips\",\"PX\":122,\"PY\":53},{\"Name\":\"822_610\",\"BtnName\":\"bar_diam\",\"PX\":822,\"PY\":610},{\"Name\":\"1024_610\",\"BtnName\":\"bar_energy\",\"PX\":1024,\"PY\":610},{\"Name\":\"943_56\",\"BtnName\":\"btn_hero\",\"PX\":943,\"PY\":56},{\"Name\":\"846_56\",\"BtnName\":\"btn_friend\",\"PX\":846,\"PY\":56},{\"Name\":\"1065_62\",\"BtnName\":\"btn_farm\",\"PX\":1065,\"PY\":62},{\"Name\":\"652_56\",\"BtnName\":\"btn_activity\",\"PX\":652,\"PY\":56},{\"Name\":\"749_56\",\"BtnName\":\"btn_task\",\"PX\":749,\"PY\":56},{\"Name\":\"371_592\",\"BtnName\":\"btn_present\",\"PX\":371,\"PY\":592},{\"Name\":\"46_486\",\"BtnName\":\"btn_star_treature\",\"PX\":46,\"PY\":486},{\"Name\":\"135_588\",\"BtnName\":\"panel_mine\",\"PX\":135,\"PY\":588},{\"Name\":\"44_411\",\"BtnName\":\"btn_mail\",\"PX\":44,\"PY\":411},{\"Name\":\"291_519\",\"BtnName\":\"btn_jika\",\"PX\":291,\"PY\":519},{\"Name\":\"291_592\",\"BtnName\":\"btn_tree\",\"PX\":291,\"PY\":592},{\"Name\":\"451_592\",\"BtnName\":\"btn_pre2stad\",\"PX\":451,\"PY\":592}]}\n");

        CounterpartConfigDialog dialog = new CounterpartConfigDialog(this);

        // This parse uses the framework GsonUtil singleton's json2Model, not the utils GsonUtil
        // used elsewhere in this class.
        MapInformation mapInformation = com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil.getInstance().json2Model("{\"UIName\":\"power_layer_4\",\"ScanFrom\":2," +
                        "\"GameObjects\":[{\"Name\":\"btn_pow_10\",\"BtnName\":\"btn_pow_10\",\"PX\":831,\"PY\":432},{\"Name\":\"btn_pow_4\",\"BtnName\":\"btn_pow_4\",\"PX\":468,\"PY\":423},{\"Name\":\"507_413\",\"BtnName\":\"\",\"PX\":507,\"PY\":413},{\"Name\":\"btn_pow_3\",\"BtnName\":\"btn_pow_3\",\"PX\":296,\"PY\":418},{\"Name\":\"btn_pow_9\",\"BtnName\":\"btn_pow_9\",\"PX\":686,\"PY\":396},{\"Name\":\"btn_pow_2\",\"BtnName\":\"btn_pow_2\",\"PX\":174,\"PY\":365},{\"Name\":\"213_355\",\"BtnName\":\"\",\"PX\":213,\"PY\":355},{\"Name\":\"btn_pow_5\",\"BtnName\":\"btn_pow_5\",\"PX\":406,\"PY\":304},{\"Name\":\"btn_pow_8\",\"BtnName\":\"btn_pow_8\",\"PX\":543,\"PY\":304},{\"Name\":\"btn_pow_11\",\"BtnName\":\"btn_pow_11\",\"PX\":941,\"PY\":267},{\"Name\":\"btn_pow_12\",\"BtnName\":\"btn_pow_12\",\"PX\":757,\"PY\":202},{\"Name\":\"btn_pow_6\",\"BtnName\":\"btn_pow_6\",\"PX\":307,\"PY\":183},{\"Name\":\"343_167\",\"BtnName\":\"\",\"PX\":343,\"PY\":167},{\"Name\":\"btn_pow_1\",\"BtnName\":\"btn_pow_1\",\"PX\":165,\"PY\":155},{\"Name\":\"btn_pow_7\",\"BtnName\":\"btn_pow_7\",\"PX\":467,\"PY\":154},{\"Name\":\"49_294\",\"BtnName\":\"btn_prev\",\"PX\":49,\"PY\":294},{\"Name\":\"47_138\",\"BtnName\":\"btn_chat\",\"PX\":47,\"PY\":138},{\"Name\":\"122_53\",\"BtnName\":\"button_chat_tips\",\"PX\":122,\"PY\":53},{\"Name\":\"822_610\",\"BtnName\":\"bar_diam\",\"PX\":822,\"PY\":610},{\"Name\":\"1024_610\",\"BtnName\":\"bar_energy\",\"PX\":1024,\"PY\":610},{\"Name\":\"943_56\",\"BtnName\":\"btn_hero\",\"PX\":943,\"PY\":56},{\"Name\":\"846_56\",\"BtnName\":\"btn_friend\",\"PX\":846,\"PY\":56},{\"Name\":\"1065_62\",\"BtnName\":\"btn_farm\",\"PX\":1065,\"PY\":62},{\"Name\":\"652_56\",\"BtnName\":\"btn_activity\",\"PX\":652,\"PY\":56},{\"Name\":\"749_56\",\"BtnName\":\"btn_task\",\"PX\":749,\"PY\":56},{\"Name\":\"371_592\",\"BtnName\":\"btn_present\",\"PX\":371,\"PY\":592},{\"Name\":\"46_486\",\"BtnName\":\"btn_star_treature\",\"PX\":46,\"PY\":486},{\"Name\":\"135_588\",\"BtnName\":\"panel_mine\",\"PX\":135,\"PY\":588},{\"Name\":\"44_411\",\"BtnName\":\"btn_mail\",\"PX\":44,\"PY\":411},{\"Name\":\"291_519\",\"BtnName\":\"btn_jika\",\"PX\":291,\"PY\":519},{\"Name\":\"291_592\",\"BtnName\":\"btn_tree\",\"PX\":291,\"PY\":592},{\"Name\":\"451_592\",\"BtnName\":\"btn_pre2stad\",\"PX\":451,\"PY\":592}]}\n",
                MapInformation.class);
        dialog.setMapInformation(mapInformation);
        dialog.show();
    }

    /**
     * Makes sure the download directory exists, copies the bundled APK from assets only when it is
     * not already there, and installs it either way; an existing file is reused without being
     * recopied.
     */
    private void testInstall() {
        String filesPath = this.getFilesDir().getAbsolutePath() + "/norlalor/sdk/download/apks/";
        String pathAPK = filesPath + "XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk";
        com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.createDirs(new File(filesPath));

        if (new File(pathAPK).exists()) {
            com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(pathAPK);
        } else {
            FileUtil.copyFileFromAssets(this, "XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk", pathAPK);
            com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(pathAPK);
        }
    }

    private void payTest() {
        // This StvPayInfo holds only a detail string for the log line; the order that is actually
        // paid is built separately in toPay.
        StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setDetail("测试支付");

        Logger.i(" payTest stvpayinfo:" + stvPayInfo.getDetail());
        // Goods id and order id each come from their own currentTimeMillis call, so they can
        // differ by a millisecond; the price 6 is widened to 6.0.
        toPay(String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()), 6);

    }

    /**
     * Fills a StvPayInfo with a fixed body and detail, the current subject name as cpName,
     * Launcher.mAppId as attach, "Phone" or "TV" depending on DensityUtil.isPhone, pay type 0, and
     * the given price as total fee. It then serializes it to JSON and hands it to a new
     * StvPayEvent to run.
     */
    private void toPay(String goodsId, String orderId,double price) {
        StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setOrderId(orderId);
        stvPayInfo.setGoodsId(goodsId);
        stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
        stvPayInfo.setBody("测试下单");
        stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
        stvPayInfo.setTvOrPhone(DensityUtil.isPhone(this) ? "Phone" : "TV");
        stvPayInfo.setPayType(0);
        stvPayInfo.setDetail("测试下单");
        stvPayInfo.setTotalFee(price);
        StvPayEvent stvPayEvent = new StvPayEvent();
        stvPayEvent.setData(GsonUtil.bean2Json(stvPayInfo));
        stvPayEvent.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Launcher.releaseSDK is called after super.onDestroy.
        Launcher.releaseSDK();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the user center through a new KeyEventInvocationHandler on every
        // press; the event is still passed to super, so default key handling continues.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyEventInvocationHandler invocationHandler = new KeyEventInvocationHandler();
            invocationHandler.showUserCenter();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes, then leaves handling to super.
        LOG.i("MainActivity", "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRechargeSuccess() {
        // Called back as OnVipChargeListener when a VIP purchase succeeds.
        ToastUtil.show(this, "购买会员成功");
    }

    @Override
    public void onRechargeFailure(int errorCode, String errorMsg) {
        // The failure toast shows the error code and message exactly as received.
        ToastUtil.show(this, "购买会员失败: code: " + errorCode + " message:" + errorMsg);
    }

    private void copySo() {
    }

}
