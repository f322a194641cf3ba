package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.m.model.MapInformation;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the game for the SDK: the screen it shows (told to GameViewStatusObservable), its
 * messages, pay results and remote presses (for statistics), and the guide that invites the player
 * to the phone (Guide2PhoneDialog) by the "xy_notice" online rules. Everything works before init
 * and without network.
 */
public class AdControl {
    private static final String TAG = "AdControl";
    /** Remote releases within CLICK_WINDOW that show the guide (the player struggles with the remote). */
    private static final int MANY_CLICKS = 20;
    private static final long CLICK_WINDOW = 10_000L;
    private static final long DAY = 25 * 60 * 60 * 1000L;

    private Activity activity;
    private int appId;
    private String channel;
    private boolean isTv;
    private int loginType;
    private String vMac;
    private String uuid;
    private String currentUIName;
    private final GameViewStatusObservable gameViewStatus = new GameViewStatusObservable("");
    private int clicks;
    private long firstClickTime;
    private boolean guideShown;

    public void init(Activity activity, int appId, String channel, boolean isTv) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.isTv = isTv;
    }

    /** A statistics message of the game (JSON); one that names the role (roleId ...) keeps it as GameAccount. */
    public void onMessage(String json) {
        UMEvent.onEvent(activity, "game_message", json);
        GameAccount role = GsonUtil.parseJsonToBean(json, GameAccount.class);
        if (role != null && role.getRoleId() != null) {
            GameAccount.setAccountInfo(role);
        }
    }

    /** The game shows another screen: a page name, or a scene JSON with "UIName". */
    public void onSceneChange(String scene) {
        String uiName = scene;
        if (scene != null && scene.trim().startsWith("{")) {
            MapInformation map = GsonUtil.parseJsonToBean(scene, MapInformation.class);
            uiName = map == null ? null : map.getUIName();
        }
        currentUIName = uiName;
        if (uiName != null) {
            gameViewStatus.notifyObservers(uiName);
            UMEvent.onEvent(activity, "game_scene", uiName);
        }
    }

    public String getCurrentUIName() {
        return currentUIName;
    }

    /** Counts remote releases; many within a short time show the guide to the phone. */
    public void clickManyTimes() {
        long now = System.currentTimeMillis();
        if (now - firstClickTime > CLICK_WINDOW) {
            firstClickTime = now;
            clicks = 0;
        }
        if (++clicks >= MANY_CLICKS && !guideShown) {
            clicks = 0;
            showGuide();
        }
    }

    /**
     * Shows the guide to the phone when the rules are open for this channel and device, and the
     * player neither moved this game to the phone nor chose "not today" in the last day.
     */
    public void showGuide() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Guide2PhoneRuleBean rule = new Guide2PhoneRuleBean();
        final String type = String.valueOf(appId);
        PreferenceUitl prefs = PreferenceUitl.getInstance(activity);
        boolean notToday = prefs.getBoolean("not_show_today", false)
                && System.currentTimeMillis() - prefs.getLong("no_show_today_time", 0) < DAY;
        if (!rule.isOpen() || prefs.getBoolean("USE_IPHONE_" + type, false) || notToday) {
            LOG.i(TAG, "guide not shown: open=" + rule.isOpen() + " notToday=" + notToday);
            return;
        }
        guideShown = true;
        final Guide2PhoneDialog dialog = new Guide2PhoneDialog(activity, type);
        dialog.setAdControl(this);
        dialog.setShowQr(rule.isShowQr());
        dialog.show();
        UMEvent.onEvent(activity, "G2P_show");
        dialog.setContainerBackground(rule.getBackgroundUrl(), new Runnable() {
            @Override
            public void run() {
                if (rule.isShowQr()) {
                    dialog.setUrl(rule.getQrUrl(), qrParams());
                }
            }
        });
    }

    public void setInitInfo(int loginType, String vMac, String uuid) {
        this.loginType = loginType;
        this.vMac = vMac;
        this.uuid = uuid;
    }

    public void payComplete(boolean success) {
        UMEvent.onEvent(activity, "pay_complete", success ? "success" : "fail");
    }

    private Map<String, String> qrParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(appId));
        params.put("channel", channel);
        params.put("deviceType", isTv ? "1" : "2");
        params.put("loginType", String.valueOf(loginType));
        params.put("vMac", vMac);
        params.put("uuid", uuid);
        return params;
    }
}
