package com.lordalia.stvgamesdk.plugin.couponmodule;

import com.lordalia.stvgamesdk.plugin.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Hands a paid order on to the coupon mall that is open (it registers its presenter while shown),
 * so the mall polls the order and reloads "my coupons".
 */
public class CouponProxy {
    private static final CouponProxy INSTANCE = new CouponProxy();
    private CouponMallPresenter presenter;

    public static CouponProxy getInstance() {
        return INSTANCE;
    }

    public void register(CouponMallPresenter presenter) {
        this.presenter = presenter;
    }

    public void unregister(CouponMallPresenter presenter) {
        if (this.presenter == presenter) {
            this.presenter = null;
        }
    }

    public void checkOrderStatus(String orderNo) {
        if (presenter == null) {
            LOG.i("CouponProxy", "no coupon mall open for order " + orderNo);
            return;
        }
        presenter.checkOrderStatus(orderNo);
    }
}
