package com.lordalia.paylib.pay;

/**
 * Hands out the TV cashier (the proxy over the landscape and portrait dialogs).
 */
public class PayViewFactory {
    private static final PayViewFactory INSTANCE = new PayViewFactory();

    private PayViewFactory() {
    }

    public static PayViewFactory getInstance() {
        return INSTANCE;
    }

    public PayView getPayView() {
        return PayViewDialogProxy.getInstance();
    }
}
