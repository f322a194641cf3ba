/*
 * Describes one debug entry as a title, a drawable resource id and a DebugType category, with
 * DebugType mapping each category to a fixed int.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.support.annotation.DrawableRes;

public class DebugModel {
    private String     title;
    @DrawableRes
    private int        drawable;
    private DebugType  debugType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public DebugType getDebugType() {
        return debugType;
    }

    public void setDebugType(DebugType debugType) {
        this.debugType = debugType;
    }

    public enum DebugType{
        //用户信息
        USER_INFORMATION(0),
        //插件信息
        PLUGIN_INFORMATION(1),
        //设备信息
        DEVICE_INFORMATION(2);
        /**
         * Fixed for each constant; valueOf(int) uses it to map an int back to its constant.
         */
        private int value;

        private DebugType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String) with a linear scan by int: valueOf(1) gives
         * PLUGIN_INFORMATION, and any value other than 0, 1 or 2 gives null, so callers must check
         * for null.
         */
        public static DebugType valueOf(int value) {
            DebugType[] values = DebugType.values();
            if (values != null && values.length > 0) {
                for (DebugType debugType : values) {
                    if (debugType.getValue() == value) {
                        return debugType;
                    }
                }
            }

            return null;
        }
    }


}
