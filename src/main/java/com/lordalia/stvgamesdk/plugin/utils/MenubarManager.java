/*
 * Keeps one overlay at the top of the screen per context, added straight to the WindowManager as
 * not focusable and not touchable so the game keeps its input. update chooses what the bar shows
 * from the static notice, the static sync switch and guideUsed; it inflates the view once and adds
 * or removes it as needed. showMenuBar restarts the notice timer, and when it fires endNotice
 * clears the notice and updates again. The notice and the switch are static and survive a change
 * of context, while guideUsed starts false again with each new instance.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/**
 * The bar at the top of the game: the marquee notice that is due (scrolling, hidden again after
 * {@link #NOTICE_MS}) and, while the account-sync switch is on, the hint to press MENU, until the
 * player has used it.
 */
public class MenubarManager {
    private static final long NOTICE_MS = 15000;
    private static MenubarManager instance;
    private static MarqueeBean.MarqueeBeanData marqueeData;
    private static boolean marqueeOpen;

    private final Context context;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View bar;
    private TextView tvMarquee;
    private View tvGuide;
    private boolean showing;
    private boolean guideUsed;

    private final Runnable endNotice = new Runnable() {
        @Override
        public void run() {
            marqueeData = null;
            update();
        }
    };

    private MenubarManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The bar of this context; also reads the sync switch again (see {@link #isMarqueeOpen()}). */
    public static synchronized MenubarManager getInstance(Context context) {
        // A new context replaces the bar, and the old bar is first taken off its window so it does
        // not stay on screen.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.hideMenuBar();
            }
            instance = new MenubarManager(context);
        }
        marqueeOpen = MainConfigManager.getIns().isConfigOpen(context, "sync");
        return instance;
    }

    public static void setMarqueeContent(MarqueeBean.MarqueeBeanData data) {
        marqueeData = data;
    }

    /** Whether the bar's MENU hint is switched on, as of the last getInstance. */
    public static boolean isMarqueeOpen() {
        return marqueeOpen;
    }

    public void showMenuBar() {
        // Removing the timer first makes each call restart the 15-second countdown instead of
        // adding a second timer.
        handler.removeCallbacks(endNotice);
        if (marqueeData != null) {
            handler.postDelayed(endNotice, NOTICE_MS);
        }
        update();
    }

    public void hideMenuBar() {
        handler.removeCallbacks(endNotice);
        // showing guards removeView, which throws for a view that is not attached.
        if (showing) {
            windowManager.removeView(bar);
            showing = false;
        }
    }

    public void hideGuide() {
        guideUsed = true;
        update();
    }

    private void update() {
        boolean notice = marqueeData != null;
        // For example, with no notice, the switch on and the guide unused, only the MENU hint
        // shows; once hideGuide sets guideUsed and there is still no notice, the bar is removed.
        boolean guide = marqueeOpen && !guideUsed;
        if (!notice && !guide) {
            hideMenuBar();
            return;
        }
        if (bar == null) {
            bar = LayoutInflater.from(context).inflate(R.layout.layout_menu_bar, null);
            tvMarquee = bar.findViewById(R.id.tv_marquee);
            tvGuide = bar.findViewById(R.id.tv_menu_guide);
        }
        tvMarquee.setText(notice ? marqueeData.getContent() : "");
        // A TextView marquee runs only while the view is selected, so selection follows whether a
        // notice is shown.
        tvMarquee.setSelected(notice);
        tvMarquee.setVisibility(notice ? View.VISIBLE : View.GONE);
        tvGuide.setVisibility(guide ? View.VISIBLE : View.GONE);
        if (!showing) {
            try {
                windowManager.addView(bar, params());
                showing = true;
            } catch (RuntimeException e) {
                LOG.e("MenubarManager", "cannot show the bar: " + e);
            }
        }
    }

    private static WindowManager.LayoutParams params() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        return params;
    }
}
