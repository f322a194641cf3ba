/*
 * Mutable holder for the fields of a VIP order request, filled through setters and read back
 * through getters with no checks or conversion. Nothing is validated, so any String field may be
 * null and either int field may be zero until a caller sets it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class VipOrderParams  {

    private String appId;
    private String channel;
    /**
     * The int fields default to 0 when never set, unlike the String fields, which default to null.
     */
    private int orderType;
    private int productId;
    private String xyAcount;
    private String token;
    /**
     * Both support values are kept as Strings rather than booleans, and no format is enforced
     * here.
     */
    private String supportDouble;
    private String support17;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getXyAcount() {
        return xyAcount;
    }

    public void setXyAcount(String xyAcount) {
        this.xyAcount = xyAcount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSupportDouble() {
        return supportDouble;
    }

    public void setSupportDouble(String supportDouble) {
        this.supportDouble = supportDouble;
    }

    public String getSupport17() {
        return support17;
    }

    public void setSupport17(String support17) {
        this.support17 = support17;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so a null String field appears as the word null
        // inside its quotes.
        return "VipOrderParams{" +
                "appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", orderType=" + orderType +
                ", productId=" + productId +
                ", xyAcount='" + xyAcount + '\'' +
                ", token='" + token + '\'' +
                ", support17='" + support17 + '\'' +
                '}';
    }
}
