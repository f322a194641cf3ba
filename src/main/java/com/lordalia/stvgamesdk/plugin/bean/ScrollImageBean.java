package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One page of a guide carousel: the picture, the page indicator picture and the caption.
 */
public class ScrollImageBean {
    private final int imageRes;
    private final int pointRes;
    private final String text;

    public ScrollImageBean(int imageRes, int pointRes, String text) {
        this.imageRes = imageRes;
        this.pointRes = pointRes;
        this.text = text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getPointRes() {
        return pointRes;
    }

    public String getText() {
        return text;
    }
}
