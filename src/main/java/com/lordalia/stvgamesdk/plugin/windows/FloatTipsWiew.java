/*
 * Shows one hint image in its own application-level window over Launcher.activity, choosing the
 * image and its position from a JSON configuration. tipsAnalysis stores the JSON in the shared
 * tips field and then calls showTips or hideTips. showTips builds a new instance when there is
 * none, when it has no window manager, or when the activity has changed, and the constructor reads
 * tips to pick the image and position. hide clears the shared instance, so each later show
 * rebuilds the view. Separately, setExecuteTouch stores a parsed tap, which executeTouchOnBack
 * replays through InstrumentationHelper.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ExecuteTouch;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 FloatTipsWiew
 * @描述 悬浮窗view
 */
public class FloatTipsWiew {

    private static FloatTipsWiew floatTipsWiew;
    private boolean showing;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private Context mContext;

    private View contentView;
    private ImageView iv_tips;
    private int flags;
    private String showType;
    private int showPosX;
    private int showPosY;
    private static JSONObject tips;
    private Map<String, Integer> tipsMap;
    private static ExecuteTouch executeTouch;


    public FloatTipsWiew() {
        setTipsMap();
        initWindowManager();
    }

    /**
     * Without Launcher.activity, windowManager stays null, so show and hide do nothing and the
     * next showTips tries to build a new instance.
     */
    private void initWindowManager() {
        mContext = Launcher.activity;
        if (mContext == null) return;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal, so key events and touches outside the image go to the
        // window behind it.
        flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags = flags;
        setTips();
    }

    /**
     * 读取提示配置，设置位置并创建提示视图
     */
    private void setTips() {
        // Missing keys are caught and logged; the fields then keep their defaults or earlier
        // values.
        try {
            showType = tips.getString("showType");
            showPosX = tips.getInt("showPosX");
            showPosY = tips.getInt("showPosY");
        } catch (JSONException e) {
            Log.d("gxl", "setTips: --------未获取到数据---------");
            e.printStackTrace();
        }

        params.format = PixelFormat.TRANSLUCENT;
        // Offsets the configured point by half the real screen size: on a 1920x1080 screen,
        // showPosX 1200 and showPosY 300 give x = 240 and y = 240.
        params.x = showPosX - DensityUtil.getRealScreenWidthOfPx(Launcher.activity) / 2;
        params.y = -showPosY + DensityUtil.getRealScreenHeightOfPx(Launcher.activity) / 2;
        contentView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_float_tips_view, null);
        iv_tips = (ImageView) contentView.findViewById(R.id.iv_tips);
        Log.d("gxl", "setTips:  === " + String.valueOf(tipsMap.get(showType)) + "     " + showType);
        // The image resource is the tipsMap value stored under showType.
        iv_tips.setImageResource(tipsMap.get(showType));
        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Maps each showType value in the configuration to its drawable.
     */
    public void setTipsMap() {
        tipsMap = new HashMap<>();
        tipsMap.put("tipsCatch", R.drawable.icon_driection_key_up_catch);
        tipsMap.put("tipsSynthesize", R.drawable.icon_synthesize_key);
        tipsMap.put("tipsReopen", R.drawable.icon_driection_key_up_reopen);
        tipsMap.put("tipsExit", R.drawable.icon_return_key_exit);
        tipsMap.put("tipsContince", R.drawable.icon_ok_continue_game);
        tipsMap.put("tipsSkipPlot", R.drawable.icon_return_key_skip_plot);
    }

    /**
     * 打开提示窗
     */
    public void show() {
        // Attaches the view only when the window manager exists; showTips checks isShowing first
        // so the view is not added twice.
        if (windowManager != null) {
            windowManager.addView(contentView, params);
            showing = true;
        }
    }

    /**
     * 隐藏提示窗
     */
    public void hide() {
        // Clears the shared instance, so the next showTips builds a fresh view from the current
        // tips.
        if (windowManager != null) {
            windowManager.removeView(contentView);
            floatTipsWiew = null;
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 显示提示窗
     */
    public static void showTips() {

        // Does nothing in a streaming app.
        if (!CloudUtil.isStreamApp()) {
            if (floatTipsWiew == null || floatTipsWiew.windowManager == null || floatTipsWiew.mContext != Launcher.activity) {
                floatTipsWiew = new FloatTipsWiew();
            }
            if (!floatTipsWiew.isShowing()) {
                floatTipsWiew.show();
            }
        }

    }

    /**
     * 隐藏提示窗
     */
    public static void hideTips() {
        if (floatTipsWiew != null) {
            floatTipsWiew.hide();
        }
    }


    /**
     * A showTips value of 1 shows the hint, any other value hides it, and a missing key leaves the
     * window as it is. The JSON is stored in tips before showing because the constructor reads it.
     * Parse errors are printed and ignored.
     */
    public static void tipsAnalysis(final String tipsData) {
        try {
            Log.d("gxl", "tipsAnalysis: 显示内容 ===== " + tipsData);
            tips = new JSONObject(tipsData);
            if (tips.has("showTips")) {
                if (tips.getInt("showTips") == 1) {
                    showTips();
                } else {
                    hideTips();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty data keeps the previously stored tap.
     */
    public static void setExecuteTouch(String data) {
        LOG.i("gxl", "setExecuteTouch:" + data);
        if (!TextUtils.isEmpty(data)) {
            executeTouch = GsonUtil.parseJsonToBean(data, ExecuteTouch.class);
        }
    }

    /**
     * Replays the stored tap at its x and y, only when its executeTouch flag is 1.
     */
    public static void executeTouchOnBack(){
        if (executeTouch != null && executeTouch.getExecuteTouch() == 1){
            InstrumentationHelper.getInstance().sendTouchClick(executeTouch.getX(),executeTouch.getY());
        }
    }
}
