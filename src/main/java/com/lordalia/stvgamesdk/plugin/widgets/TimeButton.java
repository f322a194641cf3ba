package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The "get code" button of the older windows: a click runs the caller's listener, and when the
 * caller then marks the request as sent (setBegainCount(true)) the button waits 60 s, showing the
 * seconds left.
 */
public class TimeButton extends Button implements View.OnClickListener {
    private static final long MILLIS = 60 * 1000;
    private View.OnClickListener listener;
    private boolean begainCount;
    private CharSequence normalText;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public void setBegainCount(boolean begainCount) {
        this.begainCount = begainCount;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (begainCount && timer == null) {
            normalText = getText();
            setEnabled(false);
            timer = new CountDownTimer(MILLIS, 1000) {
                @Override
                public void onTick(long left) {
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
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
