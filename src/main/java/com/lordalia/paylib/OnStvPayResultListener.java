package com.lordalia.paylib;

/**
 * Result of a payment: code 0 paid, -1 failed, -2 cancelled.
 */
public interface OnStvPayResultListener {
    void onStvpayProcessor(int code, String msg);
}
