/*
 * Stand-in for UnionPay's unify pay plugin (com.chinaums.pppay.unify), which no registry serves:
 * the request handed to the plugin.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    /** "01" WeChat, "02" Alipay. */
    public String payChannel;
    public String payData;
}
