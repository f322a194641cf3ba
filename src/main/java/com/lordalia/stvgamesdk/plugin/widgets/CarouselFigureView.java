/*
 * Shows one page of a picture guide at a time (image, page point and text) and moves through the
 * pages on a main-thread timer or on clicks. The page list and the current index are shared by the
 * timer runnable, the click handler and setCarouselFigureData. The runnable keeps rescheduling
 * itself until cancelTime removes it, so startTime and cancelTime must be called in pairs.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide of pictures that turns to the next page every few seconds while its timer runs. A click
 * turns the page too; a click on the last page closes the dialog it sits in.
 */
public class CarouselFigureView extends LinearLayout implements View.OnClickListener {
    private static final long PAGE_MILLIS = 3000;
    private final ImageView image;
    private final ImageView point;
    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScrollImageBean> pages = new ArrayList<>();
    private Dialog dialog;
    private int current;
    private boolean running;

    /**
     * Advances with wrap-around and then reposts itself, so one post keeps the guide turning; with
     * three pages, index 2 goes to (2 + 1) % 3 = 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!pages.isEmpty()) {
                showPage((current + 1) % pages.size());
            }
            handler.postDelayed(this, PAGE_MILLIS);
        }
    };

    public CarouselFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        point = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // Height 0 with weight 1 lets the image take all the height left over by the point and the
        // text.
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        addView(point);
        addView(text);
        setFocusable(true);
        setOnClickListener(this);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Replaces the pages and shows the first one. An empty list leaves the previous page on
     * screen; the timer and the click handler then change nothing.
     */
    public void setCarouselFigureData(List<ScrollImageBean> data) {
        pages.clear();
        pages.addAll(data);
        if (!pages.isEmpty()) {
            showPage(0);
        }
    }

    private void showPage(int index) {
        current = index;
        ScrollImageBean page = pages.get(index);
        image.setImageResource(page.getImageRes());
        point.setImageResource(page.getPointRes());
        text.setText(page.getText());
    }

    public void startTime() {
        // The running guard keeps a second call from posting the runnable twice, which would turn
        // the pages twice as often.
        if (!running) {
            running = true;
            handler.postDelayed(next, PAGE_MILLIS);
        }
    }

    public void cancelTime() {
        running = false;
        handler.removeCallbacks(next);
    }

    @Override
    public void onClick(View v) {
        if (pages.isEmpty()) {
            return;
        }
        if (current == pages.size() - 1 && dialog != null) {
            dialog.dismiss();
        } else {
            showPage((current + 1) % pages.size());
        }
    }
}
