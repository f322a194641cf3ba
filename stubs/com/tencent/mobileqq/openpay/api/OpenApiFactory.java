/*
 * Stand-in for the QQ wallet open pay API (com.tencent.mobileqq.openpay), a jar outside any
 * registry. Mobile QQ is never present here: no API is supported and no payment is opened, so an
 * order paid this way stays unpaid.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.util.Log;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                Log.i("OpenApiFactory", "mobile QQ is not installed, payment not opened");
                return false;
            }
        };
    }
}
