package com.lordalia.stvgamesdk.plugin.couponmodule.contract;

import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;

import java.util.List;

/**
 * The coupon mall screens and their presenter.
 */
public interface CouponMallContract {

    interface View {
        void onErrorResponse(String message);

        void getCouponCenterResponse(List<CouponBean> coupons);

        void getMineCouponResponse(List<MineCoupon> coupons);

        void freePaySuccess();

        void getCouponMallTipResponse(CouponMallTip tip);

        /** The "my coupons" tab, the focus target of the list rows. */
        android.view.View getMineCouponItemView();

        /** The "coupon centre" tab, the focus target of the list rows. */
        android.view.View getCouponCenterItemView();

        void setCouponBean(CouponBean couponBean);
    }

    interface Presenter {
        void getFirstPage();

        void getNextPage(int type);

        void order(CouponBean couponBean);

        void freePay(String couponCode);

        String getSuccessText();

        void startCheck(String orderNo);

        void getCouponMallTip();
    }
}
