/*
 * Plain Serializable holder for one game notice: title, type, image URL, text content, QR code
 * URL, order, display value and supported platform, each read and written through a getter and
 * setter pair.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized earlier then fail to deserialize.
 */
public class GameNotice implements Serializable{

    private String tittle;
    private int noticeType;
    private String imageUrl;
    private String textNoticeContent;
    private String qrCodeUrl;
    /**
     * The int fields default to 0 and the String fields to null until a setter runs.
     */
    private int noticeOrder;
    private int noticeDisplay;
    private String supportPlatform;

    public String getSupportPlatform() {
        return supportPlatform;
    }

    public void setSupportPlatform(String supportPlatform) {
        this.supportPlatform = supportPlatform;
    }
    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTextNoticeContent() {
        return textNoticeContent;
    }

    public void setTextNoticeContent(String textNoticeContent) {
        this.textNoticeContent = textNoticeContent;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public int getNoticeOrder() {
        return noticeOrder;
    }

    public void setNoticeOrder(int noticeOrder) {
        this.noticeOrder = noticeOrder;
    }

    public int getNoticeDisplay() {
        return noticeDisplay;
    }

    public void setNoticeDisplay(int noticeDisplay) {
        this.noticeDisplay = noticeDisplay;
    }

    /**
     * Lists all eight fields and quotes the String ones, so a null String prints as 'null' in
     * quotes.
     */
    @Override
    public String toString() {
        return "GameNotice{" +
                "tittle='" + tittle + '\'' +
                ", noticeType=" + noticeType +
                ", imageUrl='" + imageUrl + '\'' +
                ", textNoticeContent='" + textNoticeContent + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", noticeOrder=" + noticeOrder +
                ", noticeDisplay=" + noticeDisplay +
                ", supportPlatform='" + supportPlatform + '\'' +
                '}';
    }
}
