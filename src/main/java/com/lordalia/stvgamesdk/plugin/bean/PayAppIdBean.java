package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The pay application an order is booked under, and where the pay result is sent.
 */
public class PayAppIdBean {
    private final String appId;
    private final String callbackUrl;

    public PayAppIdBean(String appId, String callbackUrl) {
        this.appId = appId;
        this.callbackUrl = callbackUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    @Override
    public String toString() {
        return "PayAppIdBean{appId='" + appId + "', callbackUrl='" + callbackUrl + "'}";
    }
}
