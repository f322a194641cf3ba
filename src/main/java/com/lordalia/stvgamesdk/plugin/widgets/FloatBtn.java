package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The floating menu button; grows a little while it has the focus, so the remote shows it, and
 * carries the red point that tells something in the user centre is new.
 */
public class FloatBtn extends ImageView {
    private static final Set<FloatBtn> BUTTONS = Collections.newSetFromMap(new WeakHashMap<FloatBtn, Boolean>());
    private static boolean redPoint;

    public FloatBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        BUTTONS.add(this);
        showRedPoint();
    }

    /** Lights or clears the red point of the float buttons. */
    public static void setRedPoint(boolean on) {
        redPoint = on;
        for (FloatBtn button : BUTTONS) {
            button.showRedPoint();
        }
    }

    private void showRedPoint() {
        setImageResource(redPoint ? R.drawable.float_btn_red_point : 0);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        float scale = gainFocus ? 1.1f : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
