/*
 * Counts down on a CountDownTimer with 1 s ticks, and keeps the text the button had before the
 * first start so it can be put back when the count ends or when the view leaves the window.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: start() disables it and shows the seconds left until it can be pressed
 * again, then restores its text.
 */
public class CountDownButton extends Button {
    private long millis = 60 * 1000;
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Length of the countdown in ms. */
    public void init(long millis) {
        this.millis = millis;
    }

    public void start() {
        // A restart during a countdown cancels the old timer but keeps the saved text, since the
        // current text is already a count such as "42s"; onFinish clears timer so the next start
        // saves the text afresh.
        if (timer != null) {
            timer.cancel();
        } else {
            normalText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the remaining time up: with 59400 ms left it shows (59400 + 999) / 1000 =
                // 60 s.
                setText((left + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
            setEnabled(true);
        }
    }
}
