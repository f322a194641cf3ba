package com.lordalia.paylib;

/**
 * QR-only payments (a pay type fixed by the caller): receives the QR content instead of the
 * cashier dialog showing it, and hears when the order was paid.
 */
public interface OnStvPayQrListener {
    void onStvQr(String codeUrl);

    void paySuccess();
}
