/*
 * Holds popup settings with their defaults. A subclass's onCreatePopWindowConfig returns one,
 * after changing the color, height or animation as needed.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Settings a BasePopWindow applies when it is built. Width matches the parent and the popup is
 * focusable unless changed.
 */
public class PopWindowConfig {
    private int bkgColor = Color.TRANSPARENT;
    /**
     * Width and focusability have no setters, so every popup built from this spans its parent's
     * width and takes focus.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means no custom style, and BasePopWindow then leaves the animation untouched.
     */
    private int animationStyle = -1;
    private boolean focusable = true;

    public int getBkgColor() {
        return bkgColor;
    }

    public void setBkgColor(int bkgColor) {
        this.bkgColor = bkgColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public boolean isFocusable() {
        return focusable;
    }
}
