/*
 * Subclass that only swaps the layout resource; the rest of its behaviour is inherited from
 * UserCouponMall.
 */
package com.lordalia.stvgamesdk.plugin.couponmodule;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;

/**
 * Portrait twin of UserCouponMall (tabs above the list).
 */
public class UserCouponMallPortrait extends UserCouponMall {

    public UserCouponMallPortrait(Context context) {
        super(context);
    }

    /**
     * Overrides the parent's layout with the portrait variant.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall_portrait;
    }
}
