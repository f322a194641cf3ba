/*
 * Cycles a list of drawable ids through one ImageView and mirrors the position in a row of dot
 * views. setGuideImage cancels any running cycle, replaces the list, builds one dot per id, shows
 * page 0 and, with two or more ids, posts the next runnable, which then advances and reposts
 * itself every PAGE_MS. showPage is the only place that sets current, the image and the dot
 * backgrounds, so picture and dots stay in step. Detaching removes the pending runnable.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows guide pictures one after the other (a new one every few seconds) with a row of page dots
 * under them that marks the current one.
 */
public class PageIndicator extends LinearLayout {
    /**
     * Used both for the first delay after setGuideImage and for every repost.
     */
    private static final long PAGE_MS = 3000;

    private final ImageView image;
    private final LinearLayout dots;
    /**
     * Drawable ids in display order; current indexes into it and is only meaningful while it is
     * non-empty.
     */
    private final List<Integer> pages = new ArrayList<>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 pages, current 2 gives (2 + 1) % 3 = 0. The runnable is only
            // posted while there are at least two pages, so the size is never zero here.
            showPage((current + 1) % pages.size());
            postDelayed(this, PAGE_MS);
        }
    };

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0 with weight 1 gives the image all the height the dot row leaves.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGuideImage(List<Integer> drawableIds) {
        // Stops the old cycle before the list changes, so it cannot step through the new list on
        // the old timing.
        removeCallbacks(next);
        pages.clear();
        pages.addAll(drawableIds);
        dots.removeAllViews();
        // 8 dp in pixels; at density 2.0 a dot is 16 px square, with 8 px on each side and 16 px
        // above.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, 0);
            dots.addView(dot, lp);
        }
        if (pages.isEmpty()) {
            image.setImageDrawable(null);
            return;
        }
        showPage(0);
        // A single page is shown without starting the cycle.
        if (pages.size() > 1) {
            postDelayed(next, PAGE_MS);
        }
    }

    private void showPage(int index) {
        current = index;
        image.setImageResource(pages.get(index));
        // Dot i stands for page i, so the dot at index matches the image.
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == index
                    ? R.drawable.icon_circular_selected : R.drawable.icon_circular_no_selected);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
