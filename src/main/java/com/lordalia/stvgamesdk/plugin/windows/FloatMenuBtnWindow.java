package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCRedPoint;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageQueryUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.FloatBtn;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The floating menu button as the SDK drives it: shown when the float box is open, kept above new
 * windows, and the red-point state of the user centre. The rows the server marks (GET_RED_POINT,
 * {@link #ucRedPoint}) get today's date as their latest mark in {@link #map}; a row shows its red
 * point while that mark is newer than the one saved at its last click.
 */
public class FloatMenuBtnWindow extends FloatMenuBtnPopWindow {
    private static final String TAG = "FloatMenuBtnWindow";

    public static Map<String, Integer> map = new HashMap<>();
    public static UCRedPoint ucRedPoint;

    private static Activity activity;
    private static boolean unreadMessages;

    private FloatMenuBtnWindow(Context context) {
        super(context);
    }

    public static void showFloatMenuBtn(final Activity activity, boolean floatBoxOpen) {
        FloatMenuBtnWindow.activity = activity;
        if (!floatBoxOpen) {
            return;
        }
        showFloatMenuBtn(activity);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(activity));
        Api.request(ApiConstant.GET_RED_POINT, params, new JsonCallback<UCRedPoint>() {
            @Override
            public void onResponse(UCRedPoint result) {
                ucRedPoint = result;
                Map<String, Integer> marks = new HashMap<>();
                int today = Integer.parseInt(DateUtil.formatDate(new Date(), "yyyyMMdd"));
                if (result.getItems() != null) {
                    for (UCRedPoint.ItemsBean item : result.getItems()) {
                        if (!"N".equalsIgnoreCase(item.getIsShow()) && item.getMainCode() != null) {
                            marks.put(item.getMainCode(), today);
                        }
                    }
                }
                map = marks;
                updateRedPointUi(activity);
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "red points failed: " + e);
            }
        });
    }

    /** Shows the button again so that it lies above a window opened after it. */
    public static void priority() {
        if (isFloatShowing() && activity != null) {
            dismissFloatMenuBtn();
            showFloatMenuBtn(activity);
        }
    }

    /** Unread notice messages (or none) for the red point. */
    public static void showRedPoint(Context context, boolean show) {
        unreadMessages = show;
        updateRedPointUi(context);
    }

    /** Works out whether anything in the user centre is new (unread messages or a newer row mark) and shows it on the button. */
    public static void updateRedPointUi(Context context) {
        boolean red = unreadMessages || MessageQueryUtils.getInstance(context).isRedPointShow();
        PreferenceUitl prefs = PreferenceUitl.getInstance(context);
        for (Map.Entry<String, Integer> mark : map.entrySet()) {
            if (mark.getValue() > prefs.getInt(mark.getKey(), 0)) {
                red = true;
            }
        }
        LOG.i(TAG, "red point " + red);
        FloatBtn.setRedPoint(red);
    }
}
