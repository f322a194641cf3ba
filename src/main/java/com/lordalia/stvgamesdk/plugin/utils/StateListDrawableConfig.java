/*
 * Builds a StateListDrawable out of three GradientDrawables that share one corner radius and
 * border width, each with its own fill and border colour. The Builder collects the colours, each
 * transparent by default. getStateListDrawable makes fresh drawables on every call, reading the
 * builder's values at that moment.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A rounded background with its own fill and border colour for pressed, focused and normal state.
 */
public class StateListDrawableConfig {
    /**
     * The builder is kept by reference, so setters called after build() change drawables made
     * later.
     */
    private final Builder b;

    private StateListDrawableConfig(Builder builder) {
        b = builder;
    }

    public StateListDrawable getStateListDrawable() {
        StateListDrawable d = new StateListDrawable();
        // States are matched in the order they were added, and the first match wins. Pressed
        // therefore beats focused, and the empty state set, which matches any state, must stay
        // last.
        d.addState(new int[]{android.R.attr.state_pressed}, shape(b.bgPressedColor, b.borderPressedColor));
        d.addState(new int[]{android.R.attr.state_focused}, shape(b.bgFocusedColor, b.borderFocusedColor));
        d.addState(new int[]{}, shape(b.bgNormalColor, b.borderNormalColor));
        return d;
    }

    private GradientDrawable shape(int fill, int border) {
        GradientDrawable g = new GradientDrawable();
        g.setCornerRadius(b.radius);
        g.setColor(fill);
        // With the default border width of 0, GradientDrawable draws no border, whatever the
        // border colours.
        g.setStroke(b.borderWidth, border);
        return g;
    }

    public static class Builder {
        private final int radius;
        private int bgNormalColor = Color.TRANSPARENT;
        private int bgFocusedColor = Color.TRANSPARENT;
        private int bgPressedColor = Color.TRANSPARENT;
        /**
         * In pixels, as GradientDrawable.setStroke takes it.
         */
        private int borderWidth;
        private int borderNormalColor = Color.TRANSPARENT;
        private int borderFocusedColor = Color.TRANSPARENT;
        private int borderPressedColor = Color.TRANSPARENT;

        public Builder(Context context) {
            // The corner radius is fixed here from DisplayHelper.getSizeByMinWidth(8), and no
            // builder method changes it.
            radius = DisplayHelper.getInstance(context).getSizeByMinWidth(8);
        }

        /** The same fill in every state. */
        public Builder bg(int color) {
            bgNormalColor = color;
            bgFocusedColor = color;
            bgPressedColor = color;
            return this;
        }

        public Builder bgNormalColor(int color) {
            bgNormalColor = color;
            return this;
        }

        public Builder bgFocusedColor(int color) {
            bgFocusedColor = color;
            return this;
        }

        public Builder bgPressedColor(int color) {
            bgPressedColor = color;
            return this;
        }

        public Builder borderWidth(int width) {
            borderWidth = width;
            return this;
        }

        public Builder borderNormalColor(int color) {
            borderNormalColor = color;
            return this;
        }

        public Builder borderFocusedColor(int color) {
            borderFocusedColor = color;
            return this;
        }

        public Builder borderPressedColor(int color) {
            borderPressedColor = color;
            return this;
        }

        public StateListDrawableConfig build() {
            return new StateListDrawableConfig(this);
        }
    }
}
