/*
 * Shows a centered popup with a single "enter game" button on top of an activity. Constructing it
 * inflates the layout, builds a focusable PopupWindow and stores the instance in a static field,
 * so dissmissEnterBtn can close the latest one from anywhere. Back and menu keys are handled the
 * same way on the root view and on the button: back opens the Launcher exit prompt, and menu is
 * forwarded to KeyEventInvocationHandler. Clicking the button runs the callback, if one is set,
 * and then dismisses the popup.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

public class EnterIntoGame {
    private final static String TAG = "EnterIntoGame";
    /**
     * Holds the most recently constructed instance; each new construction replaces it.
     */
    public static EnterIntoGame enterIntoGame;
    private Context mContext;
    private PopupWindow popupWindow;
    private EnterIntoGameCallback callback;

    public EnterIntoGame(Context activity) {
        this.mContext = activity;
        enterIntoGame = this;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mLayoutInflater.inflate(R.layout.layout_enter_into_game, null);
        v.setFocusable(true);    //这个和下面的这个命令必须要设置了，才能监听back事件。
        v.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, which the key listeners below depend on.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LOG.i(TAG, "btn START 1");
                // Back is consumed after the Launcher is asked to show the exit prompt with code
                // 1. Menu is forwarded, but the listener then returns false, so the event keeps
                // propagating like any other key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LOG.i(TAG, "btn START 2");
                        Launcher.getInstance().showExit(1);
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        KeyEventInvocationHandler.onMenuClicked();
                    }
                }
                LOG.i(TAG, "btn START 3");
                return false;
            }
        });
        initView(v);
    }

    private Button btn_enter_into_game;

    public void initView(View v) {
        btn_enter_into_game = (Button) v.findViewById(R.id.btn_enter_into_game);
        btn_enter_into_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback runs before dismiss, so it still sees the popup showing.
                    callback.onNext();
                }
                dismiss();
            }
        });

        btn_enter_into_game.setBackgroundDrawable(getToastSelector(mContext));

        btn_enter_into_game.setFocusable(true);
        btn_enter_into_game.setFocusableInTouchMode(true);
        btn_enter_into_game.requestFocus();

        // The same handler is also set on the button, because a ViewGroup only runs its own key
        // listener when it holds focus itself, and here the button holds it.
        btn_enter_into_game.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LOG.i(TAG, "btn START 1");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LOG.i(TAG, "btn START 2");
                        Launcher.getInstance().showExit(1);
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        KeyEventInvocationHandler.onMenuClicked();
                    }
                }
                LOG.i(TAG, "btn START 3");
                return false;
            }
        });

    }

    public void dismiss() {
        // Does nothing when the popup is already hidden, so repeated calls are harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(Activity activity) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Focus is requested again after showing, because the popup window exists only once it is
        // shown.
        btn_enter_into_game.requestFocus();
    }

    public void setCallback(EnterIntoGameCallback callback) {
        this.callback = callback;
    }

    public interface EnterIntoGameCallback {
        void onNext();
    }

    /**
     * Builds a rectangle with the given corner radius, fill colour and stroke. For example, (8,
     * red, 2, black) gives a red box with 8px corners and a 2px black border.
     */
    public static GradientDrawable getDrawable(int cornerRadius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(cornerRadius);
        d.setColor(color);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }

    public static StateListDrawable getToastSelector(Context mContext) {
        StateListDrawable bg = new StateListDrawable();
        int screenWidth = DisplayHelper.getRealScreenSize(mContext)[0];
        // StateListDrawable uses the first state set that matches, so the pressed entry must come
        // before the empty set, which matches every state.
        bg.addState(new int[]{android.R.attr.state_pressed},
                mContext.getResources().getDrawable(R.drawable.custom_enter_game_btn_selected));
        bg.addState(new int[]{}, mContext.getResources().getDrawable(R.drawable.custom_enter_game_btn));
        return bg;
    }

    public static void dissmissEnterBtn() {
        if (enterIntoGame != null) {
            enterIntoGame.dismiss();
        }
    }
}
