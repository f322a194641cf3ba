/*
 * Read-only settings record for one stream session: eleven getters and no setters, with values set
 * from outside the class.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * Parameters of a cloud-stream session.
 */
public class HaimaConfig {
    private String bid;
    private String channelId;
    private String userId;
    private String userToken;
    private String ctoken;
    private String extraId;
    private String protoData;
    private String appChannel;
    /**
     * The int fields read 0 until something assigns them, so a value that was never set cannot be
     * told apart from a real 0 for priority, playTime or noInputLimitTime.
     */
    private int priority;
    private int playTime;
    private int noInputLimitTime;

    public String getBid() {
        return bid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getCtoken() {
        return ctoken;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getProtoData() {
        return protoData;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public int getPriority() {
        return priority;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getNoInputLimitTime() {
        return noInputLimitTime;
    }
}
