/*
 * Holds the data for one user-center row. The icon, texts and click listener are fixed by the
 * constructors, and the type, tag, focus, recommendation and red-point state are set afterwards
 * through setters. Everything is read back through the getters, and no method acts on the data
 * itself.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.view.View;

/**
 * One row of the user center: icon, texts, click action and the state its view shows (tag = config
 * key, default focus, recommendation, red point).
 */
public class CenterItemModel {
    private final int icon;
    private final String title;
    private final String desc;
    private final String rightDesc;
    private final View.OnClickListener onClickListener;
    /**
     * Null until setItemType is called; only rows that other code must locate again are expected
     * to carry a type.
     */
    private CenterItemType itemType;
    /**
     * Null until set.
     */
    private String tag;
    /**
     * False by default, so a row only takes the initial focus when it is marked explicitly.
     */
    private boolean defaultFocuse;
    private String recomm;
    private String recommImg;
    /**
     * False unless set.
     */
    private boolean showRedPoint;
    private int hotIcon;

    public CenterItemModel(int icon, String title, String desc, View.OnClickListener onClickListener) {
        // The short form leaves rightDesc null, so rows built this way have no right-hand text.
        this(icon, title, desc, null, onClickListener);
    }

    public CenterItemModel(int icon, String title, String desc, String rightDesc, View.OnClickListener onClickListener) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.rightDesc = rightDesc;
        this.onClickListener = onClickListener;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public CenterItemType getItemType() {
        return itemType;
    }

    public void setItemType(CenterItemType itemType) {
        this.itemType = itemType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isDefaultFocuse() {
        return defaultFocuse;
    }

    public void setDefaultFocuse(boolean defaultFocuse) {
        this.defaultFocuse = defaultFocuse;
    }

    public String getRecomm() {
        return recomm;
    }

    public void setRecomm(String recomm) {
        this.recomm = recomm;
    }

    public String getRecommImg() {
        return recommImg;
    }

    public void setRecommImg(String recommImg) {
        this.recommImg = recommImg;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    /** Drawable of the "hot" badge, 0 for none. */
    public int getHotIcon() {
        return hotIcon;
    }

    /** Focus of the row's view; rows without a focus action ignore it. */
    public void onFocusChange(boolean hasFocus) {
    }
}
