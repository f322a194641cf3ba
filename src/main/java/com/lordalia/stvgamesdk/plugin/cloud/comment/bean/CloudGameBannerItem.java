package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * A game of the cloud VIP banner: icon URL, name, short and long description, screenshot URL.
 */
public class CloudGameBannerItem {
    public String icon;
    public String gameName;
    public String descri;
    public String detail;
    public String imgUrl;
}
