/*
 * Draws a 270-degree arc whose start angle a self-posting runnable advances by 12 degrees about
 * every 16 ms, which comes to roughly half a second per turn.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while something loads; turns between start() and stop().
 */
public class CircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;
    private boolean running;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            angle = (angle + 12) % 360;
            invalidate();
            // Checking running here ends the loop after stop(); the guard in start() keeps a
            // second chain from doubling the speed.
            if (running) {
                postDelayed(this, 16);
            }
        }
    };

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        if (!running) {
            running = true;
            setVisibility(VISIBLE);
            post(spin);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(spin);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke width and inset scale with the view: a 100 x 100 view gets a 10 px stroke on an
        // oval from 10 to 90, which keeps the round caps inside the bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
