/*
 * ABaseDialog reads this object only in its onCreate; the defaults cancel on back and outside
 * touch, center the window and leave its size alone.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.view.Gravity;

/**
 * Window settings of an {@link ABaseDialog}: cancel rules, gravity and size. Sizes are fractions of
 * the screen width and height, or both of the screen height when baseHeight is set.
 */
public class DialogConfig {
    private boolean cancelable = true;
    private boolean cancelableOutside = true;
    /**
     * When true, the window fills the screen and both fractions are ignored.
     */
    private boolean fullScreen;
    /**
     * A Gravity constant or combination, handed to Window.setGravity.
     */
    private int gravity = Gravity.CENTER;
    /**
     * A fraction, not a percent: 0.5 means half; the default 0 means no sizing, and both fractions
     * must be above 0 to apply.
     */
    private float widthPercentRelativeScreen;
    private float heightPercentRelativeScreen;
    /**
     * Changes only the width base, to screen height: width 0.5 and height 0.5 then give a square
     * window on either orientation.
     */
    private boolean baseHeight;

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelableOutside() {
        return cancelableOutside;
    }

    public void setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public float getWidthPercentRelativeScreen() {
        return widthPercentRelativeScreen;
    }

    public void setWidthPercentRelativeScreen(float widthPercentRelativeScreen) {
        this.widthPercentRelativeScreen = widthPercentRelativeScreen;
    }

    public float getHeightPercentRelativeScreen() {
        return heightPercentRelativeScreen;
    }

    public void setHeightPercentRelativeScreen(float heightPercentRelativeScreen) {
        this.heightPercentRelativeScreen = heightPercentRelativeScreen;
    }

    public boolean isBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(boolean baseHeight) {
        this.baseHeight = baseHeight;
    }
}
