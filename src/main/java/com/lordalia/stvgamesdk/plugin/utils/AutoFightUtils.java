/*
 * Drives an automated run through game screens. Each call to startAutoFight takes a JSON
 * description of the current screen, parses it into MapInformation and, on one background thread,
 * decides which named button to press. changeChapter first pages with btn_next or btn_prev until
 * the chapter number taken from a "power_layer_N" UI name matches the target, then hands off to
 * singleAutoFight or teamAutoFight, which map each known UI name to one click. A click looks up
 * matching game objects, converts their stored coordinates to screen pixels and injects a touch
 * through InstrumentationHelper. Run state lives in the static AutoFightModel: isToFarm switches
 * between the fight phase and the farm phase, doCount against count ends the run, and
 * stopAutoFight clears the same counters and shows a toast on the main thread.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.m.model.AutoFightModel;
import com.lordalia.stvgamesdk.plugin.m.model.MapInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoFightUtils {
    /**
     * Shared run state used by every step. targetChapter, targetPoint, isSingle and autoPlant are
     * only read in this class, never assigned, so they must already hold the run's settings when
     * startAutoFight is called.
     */
    private static AutoFightModel model = new AutoFightModel();
    /**
     * Counts clicks on btn_pow_<targetPoint> while the chapter screen keeps coming back. The first
     * two visits click it (0 to 1, 1 to 2), the third stops the run, and reaching
     * section_info_layer sets it back to 0.
     */
    private static int pointNum = 0;
    private static final String MESSAGE = "请完成相关剧情后，再进行挂机操作。";
    private static final String AUTO_FIGHT_STOP = "自动匹配取消，已关闭自动挂机。";
    /**
     * Set when ready is clicked in the team lobby. A loading_layer seen while it is still set
     * stops the run, while reaching fightView clears it first.
     */
    private static boolean isFromTeam = false;
    /**
     * Only changed through setFromYGameHall and resetFromYGameMall; the fight logic in this class
     * does not read it.
     */
    private boolean isFromYGameHall = false;

    /**
     * A single worker runs the queued screen tasks one at a time in submission order, so the
     * sleeps inside a task delay every later screen.
     */
    private ExecutorService executorService;
    private static final String TAG = "AutoFightUtils";
    private static AutoFightUtils autoFightUtils;


    /**
     * Overwritten at the start of each singleAutoFight and teamAutoFight call, so every duration
     * reported to UMEvent is measured from the start of the call that reports it.
     */
    private long startSingleFight;


    /**
     * Creates the single instance on first use; the second null check inside the lock stops a
     * thread that waited on the lock from building another one.
     */
    public static AutoFightUtils getInstance() {
        if (autoFightUtils == null) {
            synchronized (AutoFightUtils.class) {
                if (autoFightUtils == null) {
                    autoFightUtils = new AutoFightUtils();
                }
            }
        }
        return autoFightUtils;
    }

    private AutoFightUtils() {
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * isLoading is set before queuing. Because the executor has one thread, the task that clears
     * it runs only after the screen task, including all its sleeps and clicks, has finished.
     */
    public void startAutoFight(final String currentSceneName) {
        model.isLoading = true;
        executorService.execute(new Runnable() {
            public void run() {
                // 判断在哪一章
                Logger.i(TAG, "数据 model === " + model.toString());
                Logger.i(TAG, "currentSceneName:" + currentSceneName);
                // When parsing yields null, nothing is clicked and the task only logs.
                MapInformation mapInformation = GsonUtil.parseJsonToBean(currentSceneName, MapInformation.class);
                if (mapInformation != null) {
                    int chapter;
                    // For "power_layer_7", split("_") gives ["power","layer","7"] and index 2
                    // gives chapter 7. Any other screen is treated as already on the target
                    // chapter, so changeChapter goes straight to the fight or farm step. A
                    // non-numeric third part makes Integer.valueOf throw and ends this task.
                    if (mapInformation.getUIName().startsWith("power_layer_")) {
                        chapter = Integer.valueOf(mapInformation.getUIName().split("_")[2]);
                    } else {
                        chapter = model.targetChapter;
                    }
                    String uiName = mapInformation.getUIName();
                    Logger.i(TAG, "targetChapter = " + model.targetChapter);
                    Logger.i(TAG, "chapter = " + chapter);
                    Logger.i(TAG, "targetPoint = " + model.targetPoint);
                    Logger.i(TAG, "isSingle = " + model.isSingle);
                    // 切换到目标章节或执行挂机
                    changeChapter(mapInformation, chapter, uiName);
                } else {
                    Logger.i(TAG, "mapInformation = null");
                }
            }
        });
        executorService.execute(new Runnable() {
            public void run() {
                model.isLoading = false;
            }
        });
    }

    /**
     * Moves one chapter per screen report and then waits 1.5 s. The next report repeats the
     * comparison: with chapter 3 and target 5, this call clicks next, a later call sees 4 and
     * clicks next again, and once it sees 5 it starts fighting.
     */
    private void changeChapter(MapInformation mapInformation, int chapter, final String uiName) {
        if (chapter < model.targetChapter) {
            //下一章
            if (chapter == 11) {
                sendClickEvent(mapInformation, "1025_457");
            } else {
                sendClickEvent(mapInformation, "btn_next");
            }
            sleep(1.5f);
        } else if (chapter > model.targetChapter) {
            //上一章
            sendClickEvent(mapInformation, "btn_prev");
            sleep(1.5f);
        } else {
            if (model.isSingle) {
                singleAutoFight(mapInformation, uiName);
            } else {
                teamAutoFight(mapInformation, uiName);
            }
        }
    }

    /**
     * An interrupt is caught and printed, so it only shortens the pause and the task carries on.
     */
    private void sleep(float second) {
        try {
            Thread.sleep((int) (second * 1000));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * One step per screen in team mode. The fight phase backs out of team_up_layer, picks the
     * first stage, creates a team, clicks ready, confirms the reward and presses the skill button
     * in battle, while a purchase screen stops the run. The farm phase enters the farm from the
     * chapter screen and counts a round on layer_farm. Unknown screens are only logged.
     */
    public void teamAutoFight(MapInformation mapInformation, final String uiName) {
        startSingleFight = System.currentTimeMillis();
        if (!model.isToFarm) {
            if ("team_up_layer".equals(uiName)) {
                //点击返回
                sendClickEvent(mapInformation, "isBack");
            } else if (("power_layer_" + model.targetChapter).equals(uiName)) {
                //选择关卡
                sendClickEvent(mapInformation, "btn_fight_1");
            } else if ("fight_info_layer".equals(uiName)) {
                //点击创建队伍
                sendClickEvent(mapInformation, "btn_create");
            } else if ("fightview_teams".equals(uiName)) {
                //点击准备
                isFromTeam = true;
                sendClickEvent(mapInformation, "btn_ready");
            } else if ("reward_multi_layer".equals(uiName)) {
                //点击确定1014 94
                sendClickEvent(mapInformation, "btn_confirm1");
                // From here later screens take the farm branch; doNextAction clears it after the
                // round so the next round fights again.
                model.isToFarm = true;
            } else if ("loading_layer".equals(uiName)) {
                //加载中
                if (isFromTeam) {
                    isFromTeam = false;
                    // The run stops with the cancel message instead of waiting through the load.
                    stopAutoFight(AUTO_FIGHT_STOP);
                }
            } else if ("fightView".equals(uiName)) {
                //战斗中点击技能
                isFromTeam = false;
                clickSkill(mapInformation);
            } else if ("seed_count_tip_layer".equals(uiName)) {
                sendClickEvent(mapInformation, "btn_cancel");
            } else if ("invite_fight_layer".equals(uiName)) {
                //关闭邀请好友
                sendClickEvent(mapInformation, "btn_close");
            } else if ("layer_purchase".equals(uiName)) {
                stopAutoFight(AUTO_FIGHT_STOP);
            } else {
                Logger.i(TAG, "无此界面-teamAutoFight-战斗：" + uiName);
            }
        } else {
            if ("team_up_layer".equals(uiName)) {
                sendClickEvent(mapInformation, "isBack");
            } else if (("power_layer_" + model.targetChapter).equals(uiName)) {
                //进入农场
                sendClickEvent(mapInformation, "btn_farm");
            } else if ("layer_farm".equals(uiName)) {
                reStartFight(mapInformation);
            } else if ("loading_layer".equals(uiName)) {
                //加载中
            } else if ("seed_count_tip_layer".equals(uiName)) {
                sendClickEvent(mapInformation, "btn_cancel");
            } else if ("fightView".equals(uiName)) {
                clickSkill(mapInformation);
            } else if ("reward_multi_layer".equals(uiName)) {
                //点击确定1014 94
                sendClickEvent(mapInformation, "btn_confirm1");
            } else if ("invite_fight_layer".equals(uiName)) {
                //关闭邀请好友
                sendClickEvent(mapInformation, "btn_close");
            } else {
                Logger.i(TAG, "无此界面-teamAutoFight-农场：" + uiName);
            }
        }
    }

    /**
     * One step per screen in single mode, with the same split into fight phase and farm phase as
     * teamAutoFight. A stage is chosen by targetPoint, and the fight phase ends on a success or a
     * fail screen.
     */
    public void singleAutoFight(MapInformation mapInformation, final String uiName) {
        startSingleFight = System.currentTimeMillis();
        if (!model.isToFarm) {
            if ("team_up_layer".equals(uiName)) {
                //点击返回
                sendClickEvent(mapInformation, "isBack");
            } else if (uiName.equals("power_layer_" + model.targetChapter)) {
                //选择关卡
                if (pointNum == 2) {
                    //多次未能进入关卡，停止挂机
                    stopAutoFight(AUTO_FIGHT_STOP);
                    // Cleared after stopping so a later run starts counting stage clicks from
                    // zero.
                    pointNum = 0;
                    return;
                } else {
                    sendClickEvent(mapInformation, "btn_pow_" + model.targetPoint);
                    pointNum++;
                }
            } else if ("section_info_layer".equals(uiName)) {
                //点击开始战斗
                pointNum = 0;
                sendClickEvent(mapInformation, "btn_battle");
            } else if ("fightview_rank".equals(uiName)) {
                //战斗准备界面（进入战斗）
                sendClickEvent(mapInformation, "enterButton");
            } else if ("reward_success_layer".equals(uiName) || "reward_fail_layer".equals(uiName)) {
                // Both the success and the fail screen end the fight phase. Durations use integer
                // division: 1500 ms elapsed gives (int)1500 / 1000 = 1 second, and this always
                // includes the one-second delay inside sendClickEvent.
                sendClickEvent(mapInformation, "btn_normal");
                model.isToFarm = true;
                if (DensityUtil.isTvOption(BaseApplication.getApplication().getApplicationContext())) {
                    UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "single_copy_checkpoint_tvtime", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
                } else {
                    UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "single_copy_checkpoint_mtime", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
                }
                UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "single_copy_checkpoint_time", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
            } else if ("loading_layer".equals(uiName)) {
                //加载中
            } else if ("fightView".equals(uiName)) {
                clickSkill(mapInformation);
            } else if ("seed_count_tip_layer".equals(uiName)) {
                sendClickEvent(mapInformation, "btn_cancel");
            } else if ("invite_fight_layer".equals(uiName)) {
                //关闭邀请好友
                sendClickEvent(mapInformation, "btn_close");
            } else if ("layer_purchase".equals(uiName)) {
                stopAutoFight(AUTO_FIGHT_STOP);
            } else {
                Logger.i(TAG, "无此界面-singleAutoFight-战斗：" + uiName);
            }
        } else {
            if ("team_up_layer".equals(uiName)) {
                sendClickEvent(mapInformation, "isBack");
            } else if ("layer_farm".equals(uiName) && model.isToFarm) {
                reStartFight(mapInformation);
            } else if (uiName.equals("power_layer_" + model.targetChapter)) {
                //进入农场
                sendClickEvent(mapInformation, "btn_farm");
            } else if ("loading_layer".equals(uiName)) {
                //加载中
            } else if ("reward_success_layer".equals(uiName)) {
                sendClickEvent(mapInformation, "btn_normal");
            } else if ("fightView".equals(uiName)) {
                //战斗中不做处理
            } else if ("seed_count_tip_layer".equals(uiName)) {
                sendClickEvent(mapInformation, "btn_cancel");
            } else if ("invite_fight_layer".equals(uiName)) {
                //关闭邀请好友
                sendClickEvent(mapInformation, "btn_close");
            } else {
                Logger.i(TAG, "无此界面-singleAutoFight-农场：" + uiName);
            }
        }
    }

    private void clickSkill(MapInformation mapInformation) {
        sendClickEvent(mapInformation, "btn_skill");
    }


    /**
     * With autoPlant set, harvest and then plant are clicked, each after its own one-second delay,
     * before the round is counted.
     */
    private void reStartFight(MapInformation mapInformation) {
        if (model.autoPlant) {
            sendClickEvent(mapInformation, "btn_harvest");
            sendClickEvent(mapInformation, "btn_plant");
        }
        doNextAction(mapInformation);
    }

    /**
     * Counts one finished round. With count 3, rounds 1 and 2 click btn_chapter to go back, and
     * round 3 notifies PluginMessage, sends the chapter-time events split by TV or mobile and by
     * single or elite, and clears openAuto, count and doCount. With count 0, doCount becomes 1 and
     * never equals it, so every round clicks btn_chapter.
     */
    private void doNextAction(MapInformation mapInformation) {
        model.doCount++;
        if (model.doCount == model.count) {
            PluginMessage.onCounterpartHangup(false);
            if (DensityUtil.isTvOption(BaseApplication.getApplication().getApplicationContext())) {
                if (model.isSingle) {
                    UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "single_copy_chapter_tvtime", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
                } else {
                    UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "elite_copy_chapter_tvtime", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
                }
            } else {
                if (model.isSingle) {
                    UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "single_copy_chapter_mtime", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
                } else {
                    UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "elite_copy_chapter_mtime", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
                }
            }
            if (model.isSingle) {
                UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "single_copy_chapter_time", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
            } else {
                UMEvent.onEvent(BaseApplication.getApplication().getApplicationContext(), "elite_copy_chapter_time", (int) (System.currentTimeMillis() - startSingleFight) / 1000);
            }

            Logger.i(TAG, "挂机完成：" + model);
            model.openAuto = false;
            model.count = 0;
            model.doCount = 0;
        } else {
            Logger.i(TAG, "进行第" + model.doCount + "此挂机");
            sendClickEvent(mapInformation, "btn_chapter");
        }

        // Cleared on both paths so the following screens are handled by the fight-phase branch.
        model.isToFarm = false;
    }

    /**
     * Linear scan that returns every object whose name (byClass) or btnName equals btnName, or an
     * empty list when none match. btnName must not be null, because equals is called on it.
     */
    public List<MapInformation.GameObject> findButtonFromMap(MapInformation mapInformation, String btnName, boolean byClass) {
        Logger.i(TAG, "findButtonFromMap  for buttonName = " + btnName);
        List<MapInformation.GameObject> findResult = new ArrayList<>();
        List<MapInformation.GameObject> gameObjects = mapInformation.getGameObjects();
        for (int i = 0; i < gameObjects.size(); i++) {
            MapInformation.GameObject gameObject = gameObjects.get(i);
            String findBtnName = null;
            if (byClass) {
                findBtnName = gameObject.getName();
            } else {
                findBtnName = gameObject.getBtnName();
            }
            Logger.i(TAG, "findButtonFromMap  for btnName = " + findBtnName);
            if (btnName.equals(findBtnName)) {
                findResult.add(gameObject);
            }
        }
        Logger.i(TAG, "findResult: " + findResult);
        return findResult;
    }

    /**
     * Waits one second before each click so the screen can settle. Only "1025_457" is matched by
     * object name; every other name is matched by button name.
     */
    public void sendClickEvent(MapInformation mapInformation, String btnName) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendClickEvent(mapInformation, btnName, btnName.equals("1025_457"));
    }

    /**
     * Every match is tapped, so duplicate objects produce several taps. With no match,
     * btn_confirm1 and btn_normal fall back to fixed design coordinates, and a missing btn_next
     * stops the run with a toast so paging cannot continue. Any other name is only logged.
     */
    public void sendClickEvent(MapInformation mapInformation, String btnName, boolean byClass) {
        Logger.i(TAG, "sendClickEvent  for btnName = " + btnName);
        List<MapInformation.GameObject> button = findButtonFromMap(mapInformation, btnName, byClass);
        Logger.i(TAG, "button===" + button);
        if (button.size() > 0) {
            for (MapInformation.GameObject gameObject : button) {
                Logger.i(TAG, "点击的按钮 = " + gameObject.toString());
                // PX and PY are strings; a non-numeric value makes Float.valueOf throw and ends
                // the task.
                otherClick(Float.valueOf(gameObject.getPX()), Float.valueOf(gameObject.getPY()));
            }
        } else {
            Logger.i(TAG, "没找到对应按钮btnName = " + btnName);
            if ("btn_confirm1".equals(btnName)) {
                otherClick(Float.valueOf("1014"), Float.valueOf("94"));
            } else if ("btn_ready".equals(btnName)) {
                Logger.i(TAG, "=========匹配中=========");
            } else if ("btn_normal".equals(btnName)) {
                otherClick(Float.valueOf("1005"), Float.valueOf("79"));
            } else if ("btn_farm".equals(btnName)) {
                Logger.i(TAG, "=========无效的btn_farm=========");
            } else if ("btn_next".equals(btnName)) {
                stopAutoFight("请完成相关章节");
            } else {
                Logger.i(TAG, "sendClickEvent  end");
            }
        }
    }

    /**
     * Scales design coordinates by realW / 1136 on both axes and measures y from the bottom edge.
     * With realW 1920, realH 1080, x 568 and y 94, realX is 960 and realY is about 158.9, so the
     * tap lands at (960, 921.1). w, h and barH are only logged.
     */
    private void otherClick(float x, float y) {
        float w = DensityUtil.getScreenWidth(BaseApplication.getApplication());
        float h = DensityUtil.getScreenHeight(BaseApplication.getApplication());
        float realW = DensityUtil.getWidthInPx(BaseApplication.getApplication());
        float realH = DensityUtil.getHeightInPx(BaseApplication.getApplication());
        float barH = DensityUtil.getStatusBarHeight();
        float realX;
        float realY;
        Logger.i(TAG, "realW = " + realW);
        Logger.i(TAG, "realH = " + realH);
        Logger.i(TAG, "barH = " + barH);
        Logger.i(TAG, "w = " + w);
        Logger.i(TAG, "h = " + h);
        Logger.i(TAG, "x = " + x);
        Logger.i(TAG, "y = " + y);
        if (DensityUtil.isTvOption(BaseApplication.getApplication())) {
            //按1136宽度的坐标换算为屏幕坐标，y从底部计算
            realX = (x / 1136) * realW;
            realY = (y / 1136) * realW;
            click(realX, realH - realY);
        } else {
            realX = (x / 1136) * realW;
            realY = (y / 1136) * realW;
            click(realX, realH - realY);
        }
        Logger.i(TAG, "realX = " + realX);
        Logger.i(TAG, "realY = " + realY);
    }

    /**
     * The touch is delivered by InstrumentationHelper at these screen pixel coordinates.
     */
    private void click(final float x, final float y) {
        InstrumentationHelper.getInstance().sendTouchClickEvent(x, y);
    }

    private static final int TOAST = 100;

    /**
     * Bound to the main looper so toasts requested from the worker thread run on the UI thread; it
     * handles only TOAST messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TOAST) {
                String msgStr = (String) msg.obj;
                ToastUtil.show(Launcher.getInstance().getContext(), msgStr);
            }
        }
    };

    /**
     * Shows a toast only for a non-empty message and then clears the same fields as a finished
     * run. isToFarm and pointNum are left unchanged here.
     */
    private void stopAutoFight(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToastMsg(msg);
        }
        model.openAuto = false;
        model.count = 0;
        model.doCount = 0;
        //关闭副本挂机
        PluginMessage.onCounterpartHangup(false);
    }

    /**
     * Removes this package's history entry through StartGameProviderHelper; any exception is
     * caught and logged, so callers never see a failure.
     */
    public void deleteByYStart() {
        try {
            StartGameProviderHelper helper = new StartGameProviderHelper(PluginApplication.getApplication());
            helper.deleteHistory(PackageUtil.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("deleteByYStart error:" + e.getMessage());
        }
    }

    /**
     * Message.obtain takes a message from the shared pool, and the handler shows it asynchronously
     * on the main thread.
     */
    private void showToastMsg(String msg) {
        Message message = Message.obtain();
        message.what = TOAST;
        message.obj = msg;
        handler.sendMessage(message);
    }

    public boolean isFromYGameHall() {
        return isFromYGameHall;
    }

    /**
     * Only this setter makes isFromYGameHall true, and resetFromYGameMall is the only way to clear
     * it.
     */
    public void setFromYGameHall() {
        isFromYGameHall = true;
    }

    public void resetFromYGameMall() {
        isFromYGameHall = false;
    }
}
