package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of game screenshots, one shown at a time. Each page's tag is its index in the list and a
 * click on it goes to the listener. With focus, LEFT/RIGHT turn the page and OK clicks it;
 * initHandAnim turns the pages by itself.
 */
public class PageBanner extends FrameLayout {
    private final List<View> pages = new ArrayList<>();
    private int current;
    private int period;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            postDelayed(this, period);
        }
    };

    public PageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setGuideImage(List<CloudGameBannerItem> items, OnClickListener listener) {
        removeAllViews();
        pages.clear();
        for (int i = 0; i < items.size(); i++) {
            CloudGameBannerItem item = items.get(i);
            // Glide keeps its own tag on the image, so the index tag goes on a frame around it.
            FrameLayout page = new FrameLayout(getContext());
            page.setTag(i);
            page.setOnClickListener(listener);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            GlideUtils.loadImage(getContext(), TextUtils.isEmpty(item.imgUrl) ? item.icon : item.imgUrl, image);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
        }
        showPage(0);
    }

    /** Turns to the next page after delayMs, then every periodMs. */
    public void initHandAnim(int delayMs, int periodMs) {
        period = periodMs;
        removeCallbacks(turn);
        postDelayed(turn, delayMs);
    }

    private void showPage(int index) {
        if (pages.isEmpty()) {
            return;
        }
        current = (index + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (current > 0) {
                    showPage(current - 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (current < pages.size() - 1) {
                    showPage(current + 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!pages.isEmpty()) {
                    pages.get(current).performClick();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
