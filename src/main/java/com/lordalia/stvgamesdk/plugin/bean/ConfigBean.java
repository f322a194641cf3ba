package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * The game's parameters from the config server (DAT_CONFIG_PARAMS): switches ("1" or "Y" is on),
 * the third-party app ids, the customer service contacts and the pay channel codes.
 */
public class ConfigBean implements Serializable {
    public String userInstrumentation;
    public String ignoreKeyEvent;
    public String zhaoShangPayOpen;
    public String wxLaunchMiniProgram;
    public String useXYEnterbtn;
    public String couponOpen;
    public String qqLogin;
    public String remoteInputOpened;
    public String improveInfomation;
    public String hidePayWithoutLogin;

    public String xyPayAppid;
    public String wxAppId;
    public String qqAppId;
    public String serviceQQQr;
    public String serviceQQ;
    public String serviceQQKey;
    public String servicePhoneNumber;
    public String gameCustomerQQ;

    public String aliQRPayChannel;
    public String tencentQRChannel;
    public String wxPayChannel;
    public String aliPhonePayChannel;
    public String qqPayChannel;
    public String hbfqPayChannel;
    public String hbPayChannel;
}
