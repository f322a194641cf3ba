/*
 * Reads the exitGame online config JSON once, in the constructor, and keeps an open flag plus an
 * image URL and a description for both phone and TV. The getters pick the phone or TV pair from
 * the device type at call time. Descriptions are chosen per channel, with an all key as the
 * fallback.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.text.TextUtils;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialogBean {

    private static final String TAG = "ExitDialogBean";
    private static final String ALL = "all";
    private boolean isOpen = false;
    private String phImgUrl;
    private String tvImgUrl;
    private String phDescribe;
    private String tvDescribe;

    public ExitDialogBean() {
        String exitDialogBean = OnlineConfigHelper.getInstance().getOnlineConfigParams("exitGame");
        // An empty config leaves isOpen false and every URL and description null.
        if (TextUtils.isEmpty(exitDialogBean)) {
            LOG.e(TAG, "exitDialogBean is empty");
            return;
        }
        try {
            SyncSwitch syncSwitch = SyncSwitch.getSwichByJson(exitDialogBean);
            // Set before the JSON is parsed, so a parse failure below still keeps this flag.
            isOpen = syncSwitch.isOpen(Launcher.mChannel);
            JSONObject jsonObject = new JSONObject(exitDialogBean);

            JSONObject tvObj = jsonObject.optJSONObject("tv");
            JSONObject phObj = jsonObject.optJSONObject("ph");
            if (tvObj != null) {
                tvImgUrl = tvObj.optString("imgUrl");

                // A missing or non-object "tvDescribe" leaves tvDescribe null and parsing goes on
                // to the "ph" block.
                JSONObject describe = tvObj.optJSONObject("tvDescribe");
                Iterator<String> keys = (describe != null ? describe : new JSONObject()).keys();
                // A key equal to Launcher.mChannel, ignoring case, wins and stops the loop; an all
                // key only sets a fallback, which a later channel key overrides. For example,
                // {"all":"A","ch1":"B"} with channel CH1 gives B. A null channel never matches, so
                // only all can apply.
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (next.equalsIgnoreCase(Launcher.mChannel)) {
                        tvDescribe = describe.optString(next);
                        break;
                    }
                    if (next.equalsIgnoreCase(ALL)) {
                        tvDescribe = describe.optString(next);
                    }
                }
            }
            if (phObj != null) {
                phImgUrl = phObj.optString("imgUrl");

                // A missing "phDescribe" ends parsing with the URL already
                // set.
                JSONObject describe = phObj.getJSONObject("phDescribe");
                Iterator<String> keys = describe.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (next.equalsIgnoreCase(Launcher.mChannel)) {
                        phDescribe = describe.optString(next);
                        break;
                    }
                    if (next.equalsIgnoreCase(ALL)) {
                        phDescribe = describe.optString(next);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getImgUrl() {
        // Decided on each call, so the same bean returns the phone or the TV value depending on
        // the current context.
        return DensityUtil.isPhone(Launcher.getInstance().getContext()) ? phImgUrl : tvImgUrl;
    }

    public String getDescribe() {
        return DensityUtil.isPhone(Launcher.getInstance().getContext()) ? phDescribe : tvDescribe;
    }

}
