/*
 * Manages one floating menu button, shown as a PopupWindow at the middle of an activity's left
 * edge, which opens the user center when tapped. The static helpers share a single instance:
 * showFloatMenuBtn creates it on demand and shows it, dismissFloatMenuBtn hides it and clears the
 * shared reference, and resetFloatMenuBtn records a touch and restores the button's full
 * appearance. While the button is showing, a main-thread handler checks once a second how long ago
 * the last touch was. After three idle seconds the button slides half out of view and fades to
 * half opacity, first sliding away the hint text if it is visible.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.FloatBtn;

/**
 * 悬浮窗按钮
 */
public class FloatMenuBtnPopWindow extends PopupWindow {
    /**
     * Shared instance used by the static helpers; showFloatMenuBtn sets it and dismiss clears it,
     * so a later show builds a fresh window.
     */
    private static FloatMenuBtnPopWindow leftMenuBtnWindow;
    private static final String TAG = "LeftMenuBtnWindow";
    private Context mContext;

    private FloatBtn btn_menu;
    private View contentView;
    private TextView tv_toast;
    /**
     * The class's own visibility flag, which the overridden isShowing returns; show and dismiss
     * guard on it, and it ends the once-a-second idle check after dismiss.
     */
    private boolean isShowing = false;//是否展示

    /**
     * Becomes true only when the weaken animation ends and false again when reset's animation
     * ends; both animations check it so neither runs twice.
     */
    private boolean isWeaken = false; //是否已经弱化
    private boolean isMoving = false; //是否正在移动
    /**
     * Picks the slide direction: true moves the button left by half its width, false moves it
     * right.
     */
    private boolean showAtLeft = true;//显示在左边

    private float distancesX;
    private float distancesY;

    private int flags;

    /**
     * Time in milliseconds of the last recorded touch, which weakenLeftMenu compares against the
     * current time.
     */
    private long lastTouchTime = 0;

    private int screenWidth;

    /**
     * Idle time before weakening; only whole seconds count, because weakenLeftMenu divides it by
     * 1000 and gets 3.
     */
    private static final int ANIMATION_DURATION = 3000;
    private static final int WEAKEN_DURATION = 300;
    private static final float ALPHA = 0.5f;

    /**
     * Message 0 is the idle tick; it is handled on the main looper, so the animations start on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://弱化浮动按钮
                    weakenLeftMenu();
                    break;
            }
        }
    };

    /**
     * Inflates the button layout into a wrap-content, non-focusable window with a transparent
     * background, and stamps lastTouchTime so the idle countdown starts at creation. mContext must
     * be an Activity because show casts it.
     */
    protected FloatMenuBtnPopWindow(Context context) {
        super(context);
        this.mContext = context;
        setAnimationStyle(R.style.windowAnimal);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.layout_left_menu_btn,
                null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        //获取屏幕宽
        screenWidth = DisplayHelper.getRealScreenSize(context)[0];
        initView(contentView);
        lastTouchTime = System.currentTimeMillis();
    }

    private void initView(View root) {
        btn_menu = (FloatBtn) root.findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i(TAG, "------");
            }
        });
        // Phones get the icon chosen by SubjectManager and have the hint text hidden; other
        // devices get the TV image and keep the hint visible.
        if (DensityUtil.isPhone(mContext)) {
            btn_menu.setBackgroundResource(SubjectManager.getInstance().getFloatIcon());
        } else {
            btn_menu.setBackgroundResource(R.drawable.float_menu_btn_tv_img);
        }

        tv_toast = (TextView) root.findViewById(R.id.tv_toast);
        if (DensityUtil.isPhone(mContext)) tv_toast.setVisibility(View.GONE);

        // Focusable in touch mode as well, so the button can hold focus under both touch and key
        // navigation.
        btn_menu.setFocusable(true);
        btn_menu.setFocusableInTouchMode(true);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterDialog.showUserCenter(mContext);
            }
        });
        // The touch listener returns false, so taps still reach the click listener set above.
        btn_menu.setOnTouchListener(new MyOnTouchListener());
    }

    /**
     * Shows the button halfway down the activity's left edge. Repeated calls are ignored.
     * Schedules the first idle check one second later, and weakenLeftMenu keeps re-posting it
     * while isShowing is true.
     */
    public void show() {
        if (isShowing) return;
        setContentView(contentView);
        // Throws ClassCastException if mContext is not an Activity; isShowing then stays false,
        // and showFloatMenuBtn catches and logs the error.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
        isShowing = true;
        handler.sendEmptyMessageDelayed(0, 1000);//每隔1秒检测一下
    }

    @Override
    public void dismiss() {
        // Guarding on the flag makes repeat calls harmless, and clearing the shared reference
        // means the next showFloatMenuBtn creates a new instance.
        if (!isShowing) return;
        super.dismiss();
        leftMenuBtnWindow = null;
        isShowing = false;
        LOG.i(TAG, "dismiss");
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    public boolean isWeaken() {
        return isWeaken;
    }

    /**
     * 弱化左边菜单按钮
     */
    private void weakenLeftMenu() {
        // The offset is truncated to whole seconds: a last touch 3.4 s ago gives 3 and weak runs,
        // while 2.9 s gives 2 and nothing happens. The tick re-posts itself only while showing, so
        // dismiss ends the loop.
        if (isShowing) {
            long currentTime = System.currentTimeMillis();
            long offset = (currentTime - lastTouchTime) /1000;
            if (offset >= (ANIMATION_DURATION / 1000)) weak();
            handler.sendEmptyMessageDelayed(0, 1000);//每隔1秒检测一下
        }
    }

    /**
     * Returns early when already weakened, while moving, or before the view exists. Because
     * isWeaken flips only when the set ends, later ticks keep calling here and return at the first
     * check once weakening has finished.
     */
    private void weak() {
        if (isWeaken) return;
        if (isMoving) return;
        if (btn_menu == null) return;
        // Half the width in pixels, computed with integer division before the float conversion: a
        // width of 81 gives 40.
        final float offset = btn_menu.getWidth() / 2;
        final ObjectAnimator btnMenuTransAnimator = ObjectAnimator.ofFloat(btn_menu, "translationX", 0f, showAtLeft ? -offset : offset);
        btnMenuTransAnimator.setDuration(WEAKEN_DURATION);
        final ObjectAnimator btnMenuAlphaAnimator = ObjectAnimator.ofFloat(btn_menu, "alpha", 1.0f, ALPHA);
        btnMenuAlphaAnimator.setDuration(WEAKEN_DURATION);
        final AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isWeaken = true;
            }
        });

        /**第一个提示动画*/
        ObjectAnimator toastAnimator = toastAnima(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_toast.setVisibility(View.GONE);
                set.play(btnMenuTransAnimator).with(btnMenuAlphaAnimator);
                set.start();
            }
        });
        if (tv_toast.getVisibility() == View.VISIBLE) {
            toastAnimator.start();
        } else {
            set.play(btnMenuTransAnimator).with(btnMenuAlphaAnimator);
            set.start();
        }
    }

    /**
     * Builds, without starting, a 300 ms accelerating slide of the hint to the left by its own
     * width; the caller decides when to start it.
     */
    private ObjectAnimator toastAnima(AnimatorListenerAdapter listener) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(tv_toast, "translationX", 0f, -tv_toast.getWidth());
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        if (listener != null) animation.addListener(listener);
        return animation;
    }

    /**
     * Slides the hint out and hides it, only if it is currently visible.
     */
    private void hideToast() {
        ObjectAnimator animation = toastAnima(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_toast.setVisibility(View.GONE);
            }
        });
        if (tv_toast.getVisibility() == View.VISIBLE) {
            animation.start();
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        private int lastX, lastY;
        private int downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            return false;
        }
    }

    /**
     * Reverses weak: runs only when the button is weakened, slides it from half out back to 0 and
     * fades it from 0.5 to 1, then clears isWeaken. The offset uses the current width, so it
     * matches weak's offset while the size is unchanged.
     */
    private void reset() {
        if (!isWeaken) return;
        final float offset = btn_menu.getWidth() / 2;
        final ObjectAnimator btnMenuTransAnimator = ObjectAnimator.ofFloat(btn_menu, "translationX", showAtLeft ? -offset : offset, 0);
        btnMenuTransAnimator.setDuration(WEAKEN_DURATION);
        final ObjectAnimator btnMenuAlphaAnimator = ObjectAnimator.ofFloat(btn_menu, "alpha", ALPHA, 1.0f);
        btnMenuAlphaAnimator.setDuration(WEAKEN_DURATION);
        final AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isWeaken = false;
            }
        });
        set.play(btnMenuTransAnimator).with(btnMenuAlphaAnimator);
        set.start();
    }

    /**
     * Restarts the idle countdown, so the next weakening waits another three seconds.
     */
    public void setLastTouchTime() {
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Builds the shared window on first use with the given context; later calls reuse it and
     * ignore their context. Any failure is only logged.
     */
    public static void showFloatMenuBtn(Context context) {
        try {
            if (null == leftMenuBtnWindow) {
                leftMenuBtnWindow = new FloatMenuBtnPopWindow(context);
            }
            leftMenuBtnWindow.show();
        } catch (Exception e) {
            LOG.i(TAG, "悬浮窗按钮启动异常" + e.getMessage());
        }
    }

    public static void dismissFloatMenuBtn() {
        try {
            if (null != leftMenuBtnWindow) {
                leftMenuBtnWindow.dismiss();
            }
        } catch (Exception e) {
            LOG.i(TAG, "悬浮窗按钮关闭异常" + e.getMessage());
        }
    }

    /**
     * Counts as a touch and undoes weakening; does nothing when no window exists, and reset itself
     * does nothing unless the button is weakened.
     */
    public static void resetFloatMenuBtn() {
        if (null != leftMenuBtnWindow) {
            leftMenuBtnWindow.setLastTouchTime();
            leftMenuBtnWindow.reset();
        }
    }

    /**
     * Returns false when no window exists.
     */
    public static boolean isFloatShowing() {
        if (null != leftMenuBtnWindow) {
            return leftMenuBtnWindow.isShowing();
        }
        return false;
    }

    public static boolean isFloatingWeaken() {
        if (null != leftMenuBtnWindow) {
            return leftMenuBtnWindow.isWeaken();
        }
        return false;
    }
}
