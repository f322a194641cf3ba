/*
 * Shows a full-screen layer over the app by adding an inflated layout straight to the
 * WindowManager. Show and dismiss toggle both the view's visibility and its attachment. The
 * constructor inflates the layout, and initWindowManager builds one set of layout params that
 * every later addView reuses. isShowing is the guard against adding the same view twice or
 * removing a detached one. On TV-type devices the layer also lets touches fall through to the
 * window beneath.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import java.lang.reflect.Field;

/**
 * Full-screen overlay added directly to the WindowManager instead of a Dialog. The view is
 * attached in the constructor, removed on dismiss and attached again by the next show.
 */
public class CloudStreamStopDialog {

    private static final String TAG = "CloudStreamStopDialog";

    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View contentView;
    /**
     * Starts false even though the constructor already attaches the view. The first show therefore
     * only marks the view visible, and a dismiss before any show returns without removing it.
     */
    private boolean isShowing = false;
    private boolean isWeaken = false;//弱化
    private int flags;
    private boolean isMoving = false;


    private Context mContext;                   // 窗口上下文对象

    public CloudStreamStopDialog(@NonNull Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's size comes from the window params set below
        // rather than from a container.
        contentView = inflater.inflate(R.layout.layout_cloud_stream_stop, null);
        initWindowManager();
    }

    private void initWindowManager() {
        windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        // A TYPE_APPLICATION window needs the token of an activity window, so the context passed
        // in must be tied to an activity for addView to succeed.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // The TV branch adds FLAG_NOT_TOUCHABLE, so the layer ignores touches and they reach the
        // window below. Elsewhere the layer itself receives touches over its whole full-screen
        // area.
        if (DensityUtil.isTvOption(mContext)) {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |            //不允许窗口获取焦点
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |           //让window 不是modal的，让手势（触摸屏幕的事件传到后面的window）
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |          //允许窗口放在“屏幕”以外区域显示
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;                 //窗口全屏显示
        } else {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |            //不允许窗口获取焦点
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |           //让window 不是modal的，让手势（触摸屏幕的事件传到后面的window）
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |          //允许窗口放在“屏幕”以外区域显示
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;                 //窗口全屏显示
        }
        params.flags = flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // layoutInDisplayCutoutMode is set through reflection, and 1 is the platform's
                // short-edges mode, which lets content extend into the cutout area. Any failure is
                // swallowed, so the window is still added, with the default cutout mode.
                Class c = Class.forName("android.view.WindowManager$LayoutParams");
                Field prop = c.getDeclaredField("layoutInDisplayCutoutMode");
                prop.setAccessible(true);
                prop.set(params, 1);

                LOG.i(TAG,"设置layoutInDisplayCutoutMode = 1");
            } catch (Throwable t) {
            }
        }

        // The translucent format lets transparent parts of the layout show the app beneath.
        params.format = PixelFormat.TRANSLUCENT;

        windowManager.addView(contentView, params);
    }


    public void show() {
        LOG.i(TAG, "show start");
        if (isShowing) return;
        // Re-adds the view only after a dismiss has detached it; the parent check keeps an already
        // attached view from being added a second time.
        if (contentView.getParent() == null) windowManager.addView(contentView, params);
        contentView.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    public void dismiss() {
        if (!isShowing) return;
        contentView.setVisibility(View.GONE);
        // removeViewImmediate detaches synchronously, so getParent is null again by the time show
        // next checks it, and the same params are reused for the re-add.
        if (contentView.getParent() != null) windowManager.removeViewImmediate(contentView);
        isShowing = false;
    }


    public boolean isShowing() {
        return isShowing;
    }

}
