/*
 * Holds the request URLs and parameter key names used by the pay library. The gateway base address
 * is chosen once at class load from the configured domain type, and every gateway URL is built by
 * string concatenation from it, while the third-party login and purchase URLs are fixed absolute
 * addresses. ApiTask compares request URLs against some of these constants to decide how to decode
 * and interpret responses.
 */
package com.lordalia.paylib.net;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * 网络请求接口与参数常量
 */
public abstract class ApiConstant {

      /**
       * Not final, so the gateway URLs below are computed at class initialization rather than
       * inlined, and they capture whatever value the static block leaves here.
       */
      public static String BASE_URL = "https://pay.paygate.example/";
      static{
          // Read once; a later change to the configured domain type does not alter URLs already
          // built.
          int domainType = DatConfigManager.getInstance().getDomainType();
            if(domainType == 1){
                BASE_URL = "http://203.0.113.10:8084/";
            } else if (domainType == 2) {
                BASE_URL = "http://test.paygate.example/";
            } else if (domainType == DatConfigManager.DOMAIN_LOCAL) {
                // Paths are appended with no separator, so this base must end in "/"; without it
                // the host and the gateway path run together.
                BASE_URL = DatConfigManager.getInstance().getLocalApiBase();
            }
      }

      /** 验证支付方式是否被限制 */
      public static final String CHECK_PAY_LIMIT = BASE_URL + "syhd-pay-gateway/backupAction_payLimitQuery";
      
      /** 第三方支付完成后获取支付结果 */
      public static final String THIRD_PAY_RESULT = BASE_URL + "syhd-pay-gateway/gatewayAction_thirdPayResult";
      
      /** 获取机器分配的支付渠道列表 */
      public static final String URL_GET_PAY_CONFIGS = BASE_URL + "syhd-pay-gateway/gatewayAction_config.action";
      /**# 创建预支付订单 */
      public static final String URL_CREATE_PRE_ORDER = BASE_URL + "syhd-pay-gateway/gatewayAction_prePay.action";
      /** 查询订单最新状态 */
      public static final String URL_QUERY_ORDER_RESULT = BASE_URL + "syhd-pay-gateway/gatewayAction_query.action";

      /**
       * These two and the XMW addresses below do not depend on BASE_URL, so the domain setting
       * never redirects them.
       */
      public static final String LESHI_LOGIN_AUTH_PHONE = "https://gc.cp21.ott.cibntv.net/oauth/userbasic/mobile";
      public static final String LESHI_LOGIN_AUTH_TV = "https://gc.cp21.ott.cibntv.net/oauth/userbasic/TV";

      /** 小萌网获取预支付订单Url */
      public static final String XMW_PREPAY_ORDER_URL = "http://open.xmwan.com/v2/purchases";
      /**小萌网获取token Url*/
      public static final String XMW_GET_LOGIN_TOKEN = "http://open.xmwan.com/v2/oauth2/access_token";
      /**小萌网获取用户信息Url*/
      public static final String XMW_GET_USERINFO = "http://open.xmwan.com/v2/users/me";

    //备份支付下单接口
      public static final String BACKUP_ORDER_CODE = BASE_URL+"syhd-pay-gateway/backupAction_exchange";


      /**
       * XY 应用唯一标识，必填，字符串长度>=2<=100
       */
      public static final String PARAM_KEY_APP_ID = "appId";
      
      /**
       * 应用渠道，选填，字符串长度>=1<=24，例如：andsec
       */
      public static final String PARAM_KEY_APP_CHANNEL = "appChannel";
      
      /**
       * XY 项目分包号，必填，整型
       */
      public static final String PARAM_KEY_APP_NO = "appNo";
      
      /**
       * These key names are only string literals; nothing in this class checks the length limits
       * noted beside them.
       */
      public static final String PARAM_KEY_CP_ID = "corpId";
      
      /**
       * 支付渠道类型，必填，字符串长度>=2<=24，例如：02、03、04
       */
      public static final String PARAM_KEY_PAY_CHANNEL = "payChannel";
      
      /**
       * 用户id(游戏方)， 必填，字符串长度>=1<=50， 例如：1209(游戏方)
       */
      public static final String PARAM_KEY_ATTACH = "attach";
      
      /**
       * 总价值，p ==0 为0元，p >1为实际价格，＝1为价格待定 ， w = 微信，其他为支付宝
       */
      public static final String PARAM_KEY_TOTAL_Fee = "totalFee";
      
      /**
       * 商品描述，必填，字符串长度>=1<=24，例如：xyfd@-暗黑破坏神三@w12
       */
      public static final String PARAM_KEY_BODY = "body";
      
      /** XY个推平台标识，付费分配的ID，必填，字符串长度>=1<=36 */
      public static final String PARAM_KEY_OUT_TRADE_NO = "outTradeNo";
      
      /** 签名，必填，字符串长度>=1<=50 */
      public static final String PARAM_KEY_SIGN = "sign";
      
      /** 付费异步回调地址，必填，字符串长度>=12<=200 */
      public static final String PARAM_KEY_NOTIFY_URL = "notifyUrl";
      
      /** 小游盒子付费标识，选填，字符串长度>=1<=32 */
      public static final String PARAM_KEY_NORLALOR_TRADE_NO = "norlalorTradeNo";

      public static final String PARAM_KEY_SHORT_ORDER = "shortOrderNo";
      
      /** 游戏在小游盒子中填写的订单号，选填，字符串长度>=1<=64 */
      public static final String PARAM_KEY_LONG_ORDER = "longOrderNo";
      
      /** 智盟支付订单交易号 **/
    public static final String PARAM_TRANS_ID = "transID";
      
      /** 是否直接唤起支付宝界面，0：切换到web界面支付（老版本），1：直接唤起本地的支付宝sdk界面（新模式）（需要支付宝公钥）,
       2：直接唤起web界面（新模式）**/
      public static final String PARAM_KEY_TRADE_TYPE = "tradeType";
      
      /** 获取商品分类列表时所使用的应用类型，0：游戏，1：软件，放在outType中，整形 **/
      public static final String PARAM_KEY_OUT_TYPE = "outType";
      
      /** 创建订单时直接获取的支付方式固定值的字段名 **/
      public static final String PARAM_PAY_TYPE = "payType";
      
      /** 创建订单时直接获取的商品号 **/
      public static final String PARAM_STAGES_PREPRODUCT = "preProduct";
      
      /** 创建订单时直接获取的分期数 **/
      public static final String PARAM_STAGES_NUM = "stagesNum";
      
      /** 创建订单时直接获取的实际交易的总价 **/
      public static final String PARAM_CASH_FEE = "cashFee";
      
      /** 创建订单时直接获取的实际交易的折扣比 **/
      public static final String PARAM_DISCOUNT_PRICE = "discountPrice";
      
      /** 创建订单时直接获取的实际优惠的总价 **/
      public static final String PARAM_DISCOUNT_FEE = "discountFee";
}
