package com.lordalia.stvgamesdk.plugin.windows;

import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;

/**
 * An on-screen cursor driven by the remote: while its view is on screen the D-pad moves it and OK
 * taps where it points. (No screen of the SDK puts the cursor up at present.)
 */
public class Pointer {
    private static final Pointer INSTANCE = new Pointer();
    /** The cursor view while one is on screen. */
    private View cursor;

    public static Pointer getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return cursor != null && cursor.isShown();
    }

    public void keyAction(KeyEvent event) {
        if (!isShowing() || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int step = DisplayHelper.getInstance(cursor.getContext()).getSizeByMinWidth(20);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                cursor.setTranslationX(cursor.getTranslationX() - step);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                cursor.setTranslationX(cursor.getTranslationX() + step);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                cursor.setTranslationY(cursor.getTranslationY() - step);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                cursor.setTranslationY(cursor.getTranslationY() + step);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                int[] at = new int[2];
                cursor.getLocationOnScreen(at);
                InstrumentationHelper.getInstance().sendTouchClickEvent(at[0], at[1]);
                break;
            default:
                break;
        }
    }
}
