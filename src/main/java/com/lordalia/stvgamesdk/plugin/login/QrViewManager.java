package com.lordalia.stvgamesdk.plugin.login;

/**
 * Holds the URL of the drainage QR code (to the phone version) that the notices delivered.
 */
public class QrViewManager {
    private static final QrViewManager INSTANCE = new QrViewManager();
    private String url;

    public static QrViewManager getInstance() {
        return INSTANCE;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
