/*
 * Configures a popup window entirely inside its constructor. The subclass supplies the settings
 * and the content view, and both are applied before the instance is returned.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that builds its content and settings in the constructor, from the subclass's
 * onCreatePopWindowConfig() and onCreateView(). Outside touches close it.
 */
public abstract class BasePopWindow extends PopupWindow {
    private final Context mContext;

    public BasePopWindow(Context context) {
        super(context);
        mContext = context;
        // Both abstract hooks run from this constructor, before the subclass's own field
        // initialisers and constructor body run, so they cannot rely on subclass fields.
        PopWindowConfig config = onCreatePopWindowConfig();
        setContentView(onCreateView(LayoutInflater.from(context)));
        setWidth(config.getWidth());
        setHeight(config.getHeight());
        setFocusable(config.isFocusable());
        setOutsideTouchable(true);
        // Giving the popup a background drawable, even a transparent one, is what lets outside
        // touches dismiss it.
        setBackgroundDrawable(new ColorDrawable(config.getBkgColor()));
        // -1 keeps the platform's default animation.
        if (config.getAnimationStyle() != -1) {
            setAnimationStyle(config.getAnimationStyle());
        }
    }

    public Context getContext() {
        return mContext;
    }

    public abstract PopWindowConfig onCreatePopWindowConfig();

    public abstract View onCreateView(LayoutInflater inflater);
}
