/*
 * Enumerates payment channels, each holding a fixed code string that getCode returns; the codes
 * mix plain digits and letter-digit pairs and are passed on exactly as listed.
 */
package com.lordalia.paylib;

/**
 * 支付渠道定义
 */
public enum PayType{

      ypay("150"),
      tenpay("02"),
      alipay("03"),
      qqpay("102"),
      tenphpay("05"),
      qqphpay("103"),
      hbfqpay("76"),
      huabeipay("75"),
      huabeiqrpay("77"),
      yinlian("202"),
      unionalipay("203"),
      unionweichat("204"),
      aliphpay("06"),
      alipay_xy("41"),

      tenpay_youhao("j0"),
      alipay_youhao("j1"),
      aliphpay_youhao("j3"),
      huabeipay_youhao("j4"),
      huabeiqrpay_youhao("j2"),
      huabeifenqipay_youhao("j5"),

    jd2dcodepay("78"),
    alipay_zhaoshang("z1"),
    tenpay_zhaoshang("z2");

      private String code = null;
      
      /**
       * Each constant sets its code once here, so getCode always returns the literal written
       * beside that constant.
       */
      PayType(String code) {
            this.code = code;
      }

      public String getCode() {
            return this.code;
      }
}
