/*
 * Immutable request handed to the payment flow, made only through the nested Builder, whose
 * setters each return the same builder for chaining. build passes the builder to the private
 * constructor, which copies its three values once, so later builder changes do not reach a request
 * already built.
 */
package com.lordalia.paylib.xypay;

/**
 * A coin payment request: the gateway's order number, the pay order number, and the callback of
 * the result (1 paid, -1 failed).
 */
public class XYReq {
    private final String orderNo;
    private final String exterOrderNo;
    private final PayCallback callback;

    /**
     * Private, so Builder.build is the only way to make one; no value is checked, so any field
     * left unset stays null.
     */
    private XYReq(Builder builder) {
        orderNo = builder.orderNo;
        exterOrderNo = builder.exterOrderNo;
        callback = builder.callback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public PayCallback getCallback() {
        return callback;
    }

    public interface PayCallback {
        void payCallback(int result, String orderNo);
    }

    public static class Builder {
        private String orderNo;
        private String exterOrderNo;
        private PayCallback callback;

        public Builder() {
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder exterOrderNo(String exterOrderNo) {
            this.exterOrderNo = exterOrderNo;
            return this;
        }

        public Builder callback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public XYReq build() {
            return new XYReq(this);
        }
    }
}
