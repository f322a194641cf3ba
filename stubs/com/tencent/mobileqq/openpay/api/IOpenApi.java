/*
 * Stand-in for the QQ wallet open pay API (com.tencent.mobileqq.openpay), a jar outside any
 * registry. Only the members the pay library calls.
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);
}
