package com.lordalia.paylib.xypay;

/**
 * Coin (wallet balance) payments through the wallet app.
 */
public interface IXYAPI {
    /** Hands the request to the wallet app; false when it could not be handed over. */
    boolean sendReq(XYReq req);
}
