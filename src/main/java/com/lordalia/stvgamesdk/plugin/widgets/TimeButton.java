package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "get code" button of the older windows: a click runs the caller's listener, and when the
 * caller then marks the request as sent (setBegainCount(true)) the button counts down 60 s as
 * CountDownButton does.
 */
public class TimeButton extends CountDownButton implements View.OnClickListener {
    private View.OnClickListener listener;
    private boolean begainCount;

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
        if (begainCount && isEnabled()) {
            start();
        }
    }
}
