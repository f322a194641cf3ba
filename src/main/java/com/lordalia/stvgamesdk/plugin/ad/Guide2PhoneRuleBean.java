/*
 * Reads the "xy_notice" online config parameter as JSON and falls back to a built-in default when
 * it is empty. The constructor resolves every switch and URL once, for the channel in
 * Launcher.mChannel at that moment. The getters then pick the phone or TV value on each call
 * through DensityUtil.isPhone. The static canShowQr lazily builds one shared instance. A
 * JSONException stops parsing where it is thrown, so fields set before it keep their values and
 * the rest keep their defaults.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Guide2PhoneRuleBean {

    private static final String TAG = "Guide2PhoneRuleBean";
    private static Guide2PhoneRuleBean guide2PhoneRuleBean;
    /**
     * Both flags stay false unless the matching switch object is present and SyncSwitch reports it
     * open for this channel.
     */
    private boolean isOpen = false;
    private boolean isOpenPhone = false;

    private boolean showQr = false;
    private String qrUrl = "";
    private String backgroundUrl = "";
    private String backgroundUrlPhone = "";

    /**
     * These hold the raw JSON text of each switch object, which SyncSwitch.getSwichByJson parses.
     */
    private String winSwitch = "";
    private String winSwitchPhone = "";
    private String qrSwitch = "";

    /**
     * Filled from the showUIName array in config order; duplicates are kept.
     */
    private List<String> canShowUINames = new ArrayList<>();
    private String skipbackgroundUrlPhone = "";

    /**
     * Both are captured when the instance is created, so later changes to the Launcher fields are
     * not seen by an existing instance.
     */
    private String m_channelStr=Launcher.mChannel;
    private Activity m_activity=Launcher.activity;
    public Guide2PhoneRuleBean() {
        String guide2PhoneRule = OnlineConfigHelper.getInstance().getOnlineConfigParams("xy_notice");
        if (TextUtils.isEmpty(guide2PhoneRule)) {
            LOG.e(TAG, "guide2PhoneRule is empty");
            // 在线参数缺失时使用的默认配置
            guide2PhoneRule = "{\"winSwitch\":{\"status\":\"close\",\"channels\":[\"tt\",\"xiaoqi\",\"lehaihai\",\"youxifan\",\"xiongmaowan\",\"leyou\",\"huaweitv\"]},\"qrSwitch\":{\"status\":\"open\",\"channels\":[\"all\"]},\"backgroundUrl\":{\"all\":\"http://www.game-portal.example:8899/storage/placard/background.png\"},\"qrCode\":{\"all\":\"http://www.game-portal.example/h5/index.html\"},\"showUIName\":[\"exitui\",\"layer_farm\"],\"winSwitchPhone\":{\"status\":\"close\",\"channels\":[\"tianyuyou\",\"xiaoqi\"]},\"backgroundUrlPhone\":{\"all\":\"http://assets.media-bucket.example/phone_background.png\"},\"skipbackgroundUrlPhone\":\"http://activity.landing.example/landpage/index.html\"}";
        }

        try {
            JSONObject json = new JSONObject(guide2PhoneRule);
            // optString returns an empty string for a missing key, so the isEmpty checks below
            // skip that switch and its flag stays false.
            winSwitch = json.optString("winSwitch");
            winSwitchPhone = json.optString("winSwitchPhone");
            qrSwitch = json.optString("qrSwitch");

            if (json.has("skipbackgroundUrlPhone")) {
                skipbackgroundUrlPhone= json.getString("skipbackgroundUrlPhone");
            }

            // getJSONArray throws when showUIName is absent, and the catch then skips everything
            // below, so switches and URLs keep their defaults.
            JSONArray showUIName = json.getJSONArray("showUIName");
            if (showUIName != null && showUIName.length() > 0) {
                for (int i = 0; i < showUIName.length(); i++) {
                    canShowUINames.add(showUIName.getString(i));
                }
            }

            if (!TextUtils.isEmpty(winSwitch)) {
                SyncSwitch syncSwitch = SyncSwitch.getSwichByJson(winSwitch);
                isOpen = syncSwitch.isOpen(m_channelStr);
            }

            if (!TextUtils.isEmpty(winSwitchPhone)) {
                SyncSwitch syncSwitch = SyncSwitch.getSwichByJson(winSwitchPhone);
                isOpenPhone = syncSwitch.isOpen(m_channelStr);
            }

            if (!TextUtils.isEmpty(qrSwitch)) {
                SyncSwitch syncSwitch = SyncSwitch.getSwichByJson(qrSwitch);
                showQr = syncSwitch.isOpen(m_channelStr);
            }
            // getString on a nested object returns its JSON text, which is parsed again below. For
            // each map, the channel's own key wins over "all": with {"all":"A","tt":"B"}, channel
            // "tt" gets B and every other channel gets A. A map with neither key throws, and the
            // fields after it stay empty.
            String backgroundUrlJson = json.getString("backgroundUrl");
            String backgroundUrlPhoneJson = json.getString("backgroundUrlPhone");
            String qrCodeJson = json.getString("qrCode");
            JSONObject jsonObject = new JSONObject(backgroundUrlJson);
            if (jsonObject.has(m_channelStr)) {
                backgroundUrl = jsonObject.getString(m_channelStr);
            } else {
                backgroundUrl = jsonObject.getString("all");
            }
            jsonObject = new JSONObject(backgroundUrlPhoneJson);
            if (jsonObject.has(m_channelStr)) {
                backgroundUrlPhone = jsonObject.getString(m_channelStr);
            } else {
                backgroundUrlPhone = jsonObject.getString("all");
            }

            jsonObject = new JSONObject(qrCodeJson);
            if (jsonObject.has(m_channelStr)) {
                qrUrl = jsonObject.getString(m_channelStr);
            } else {
                qrUrl = jsonObject.getString("all");
            }

            LOG.i(TAG, "Guide2PhoneRuleBean:qrUrl=" + qrUrl + " backgroundUrl=" + backgroundUrl + " isOpen=" + isOpen + " showQr=" + showQr+" canShowUINames="+canShowUINames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Device type is checked on every call, so one instance answers correctly for phone and TV.
     */
    public boolean isOpen() {
        if(DensityUtil.isPhone(m_activity)){
            return isOpenPhone;
        }

        return isOpen;
    }

    /**
     * Phones never get the QR code, whatever the qrSwitch says.
     */
    public boolean isShowQr() {
        if(DensityUtil.isPhone(m_activity)){
            return false;
        }
        return showQr;
    }

    public String getBackgroundUrl() {
        if(DensityUtil.isPhone(m_activity)){
            return backgroundUrlPhone;
        }
        return backgroundUrl;
    }

    public String getQrUrl() {
        if(DensityUtil.isPhone(m_activity)){
            return null;
        }
        return qrUrl;
    }

    /**
     * Shows the QR only when the switch is open and qrUrl is non-empty. On a phone getQrUrl
     * returns null, so the result is false.
     */
    public static boolean canShowQr() {
        if (guide2PhoneRuleBean == null) {
            guide2PhoneRuleBean = new Guide2PhoneRuleBean();
        }
        return guide2PhoneRuleBean.isShowQr() && !TextUtils.isEmpty(guide2PhoneRuleBean.getQrUrl());
    }
}
