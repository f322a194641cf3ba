/*
 * Holds the SDK's server endpoint URLs, app ids, package names and channel tags as static fields.
 * When the class is initialized, a static block reads the domain type from DatConfigManager. For
 * types 1, 2 and DatConfigManager.DOMAIN_LOCAL it replaces the six base host fields. Every URL
 * declared after that block joins one of those hosts, or a prefix built from them such as
 * CLOUD_BASE_URL, PULSE_BASE_URL or SYHD_GAME, with a path, so the chosen environment reaches all
 * of them. Java runs static initializers in textual order, so the host fields must stay above the
 * block and every derived URL below it. The URLs are built once; reassigning a host field later
 * does not rebuild them.
 */
package com.lordalia.stvgamesdk.plugin.constant;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * Being abstract it cannot be instantiated directly, and every member is static. The first read of
 * any field that is not a compile-time constant initializes the class, which calls
 * DatConfigManager.getInstance(), so that manager must already be usable at that moment.
 */
public abstract class ApiConstant {

    /**
     * A compile-time constant, so callers get false copied in when they are compiled; changing it
     * only takes effect in classes that are recompiled.
     */
    public static final boolean DEBUG = false;

    /**
     * Compile-time int constants that are inlined into callers. All fourteen values are distinct,
     * so they can serve together as case labels in one switch.
     */
    public static final int APPID_HLW = 1006;
    public static final int APPID_HLSG = 1007;
    public static final int APPID_ZCRY = 1008;
    public static final int APPID_ATM = 1009;
    public static final int APPID_XJJBY = 1012;
    public static final int APPID_TSQY = 1028;
    public static final int APPID_ZSJL = 1015;
    public static final int APPID_QBPKQ = 1020;
    public static final int APPID_CQZHS = 1021;
    public static final int APPID_DLDL3 = 1022;
    public static final int APPID_CJHWY = 1024;
    public static final int APPID_XLJX = 1025;
    public static final int APPID_MHJ = 1026;
    public static final int APPID_TSSG = 1045;

    /**
     * A literal string constant, inlined like the ids above and unaffected by the domain switch.
     */
    public static final String API_VERSION_UPDATE ="100";

    /**
     * The three fields below extend HOST with a dot and a suffix. All four are literals,
     * independent of the domain type.
     */
    public static final String HLW = "com.lordalia.calabash";
    public static final String HLW_PH = "com.lordalia.calabash.ph";
    public static final String HLW_LETV = "com.lordalia.calabash.letv";
    public static final String HLW_MITV = "com.lordalia.calabash.mitv";

    /*-微信登录相关 start-*/
    public static final String ACCESS_TOKEN_WX = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * These two endpoints and the two video URLs below are fixed literals outside the domain
     * switch, so every domain type reaches the same servers for them.
     */
    public static final String USERINFO_WX = "https://api.weixin.qq.com/sns/userinfo?access_token";
    /*-微信登录相关 end-*/

    public static final String videoAdUrl = "https://wx.vendor.example/wshouyou-phone/smartVideoAction_advertisementVideo";
    public static final String video_statistics = "https://wx.vendor.example/wshouyou-phone/smartVideoAction_advertisementVideoLog";

    /**
     * These are the defaults used when the domain type is not 1, 2 or DOMAIN_LOCAL. They are
     * non-final so the static block can overwrite them, and they must be declared before it.
     */
    public static String USER_IP = "https://unified.vendor.example/";
    public static String USER_LOGIN = "https://login.platform.example/";
    public static String USER_PULSE = "https://pulse.platform.example/";
    public static String USER_CLOUD ="https://cloud.platform.example/";
    public static String HOST_USER = "https://www.vendor.example/wshouyou_web/";
    public static String HOST_NORLALOR = "https://portal.vendor.example/";
    // 按配置的域名类型切换服务器环境
    static {
        // The domain type is read once per class initialization. Any value that matches none of
        // the branches leaves all six defaults in place.
        int i = DatConfigManager.getInstance().getDomainType();
        // Type 1 points USER_IP at one address and makes USER_LOGIN, USER_PULSE and USER_CLOUD
        // equal to it. HOST_USER and HOST_NORLALOR go to the same address on two other ports, so
        // the older login URLs and the portal URLs stay apart from the newer services.
        if (i == 1) { //nei
            USER_IP = "http://203.0.113.10:8818/";
            USER_LOGIN = USER_IP;
            USER_PULSE = USER_IP;
            USER_CLOUD = USER_IP;
            HOST_USER = "http://203.0.113.10:8114/";
            HOST_NORLALOR = "http://203.0.113.10:8115/";
        } else if (i == 2) { //waiwang
            HOST_USER = "http://test.platform.example/";
            USER_IP = "https://test.platform.example/";
            // These copies must follow the assignment to USER_IP; placed before it, they would
            // copy the default host instead.
            USER_LOGIN = USER_IP;
            USER_PULSE = USER_IP;
            USER_CLOUD = USER_IP;
            HOST_NORLALOR = USER_IP;
        } else if (i == DatConfigManager.DOMAIN_LOCAL) { // stand-in server on this machine
            // All six hosts take this one base. Each derived URL appends a path with no leading
            // slash, for example "syhd-user/", so the base needs the trailing slash the default
            // hosts carry.
            USER_IP = DatConfigManager.getInstance().getLocalApiBase();
            USER_LOGIN = USER_IP;
            USER_PULSE = USER_IP;
            USER_CLOUD = USER_IP;
            HOST_USER = USER_IP;
            HOST_NORLALOR = USER_IP;
        }
    }
    /**
     * 云游戏配置配置接口地址
     */
    public static String CLOUD_BASE_URL = USER_CLOUD + "syhd-cloud-game-api/";
    /**
     * 心跳
     */
    public static String PULSE_BASE_URL = USER_PULSE + "syhd-cloud-game-api/";




    /**
     * 旧登录logout环境切换
     */
    public static final String SYHD_GAME = USER_LOGIN + "game-center/";
    /**
     * HOST_DEV holds the same string as SYHD_GAME, which is USER_LOGIN plus game-center/.
     * CLOUD_BASE_URL and PULSE_BASE_URL above are built the same way from USER_CLOUD and
     * USER_PULSE. All three are evaluated after the static block, so under types 1, 2 and local
     * each resolves onto USER_IP.
     */
    public static final String HOST_DEV = USER_LOGIN + "game-center/";
    /**
     * app环境切换
     */
    protected static String HOST_WAN = "http://mobile.vendor.example/";
    //this is old
    public static final String XY_ACCOUNT_REG = SYHD_GAME + "login/xyAccountReg";
    public static final String SEND_MESSAGE = SYHD_GAME + "login/sendMessage";
    /**
     * Unlike its neighbours on SYHD_GAME, this one is built on USER_IP under syhd-user/. The two
     * only share a host when USER_LOGIN equals USER_IP, which holds under types 1, 2 and local but
     * not under the defaults.
     */
    public static final String SEND_MESSAGE_SECOND = USER_IP + "syhd-user/user/sendMsg";
    public static final String MESSAGE_LOGIN = SYHD_GAME + "login/messageLogin";
    public static final String AUTO_LOGIN = SYHD_GAME + "login/autologin";
    public static final String XY_PASSWORD_LOGIN = SYHD_GAME + "login/xyPasswordLogin";
    public static final String APP_QR_CODE_SHOW = SYHD_GAME + "login/appQrcodeInfo";
    public static final String APP_QR_CODE_QUERY = SYHD_GAME + "login/appQrcodeQuery";
    public static final String APP_QR_CODE_SCAN = SYHD_GAME + "login/appQrcodeScan";
    public static final String SET_NEW_PWD_BY_CODE = SYHD_GAME + "user/setNewPasswordByCode";
    public static final String USER_EXIT_LOGIN = SYHD_GAME + "login/userExitLogin";
    public static final String TRIPARTITE_LOGIN = SYHD_GAME + "login/tripartiteLogin";
    public static final String GET_WX_QR = SYHD_GAME + "login/getWechatLoginQr";
    public static final String USER_WE_CHAT_LOGIN = SYHD_GAME + "login/userWeChatLogin";
    public static final String WX_PHONE_LOGIN = SYHD_GAME + "login/wxPhoneLogin";


    /*---------- old -----------*/
    /**
     * Finish login.
     */
    public static final String loginOutUrl =
            HOST_USER + "syhd-login/usDeviceInfoAction_userExitLogin";
    /**
     * Check devices id.
     */
    public static final String checkDevicesIdUrl =
            HOST_USER + "syhd-login/usDeviceInfoAction_userBlackMac";
    /**
     * Gets the initialization information.
     */
    public static final String getInitInfoUrl =
            HOST_USER + "syhd-login/usDeviceInfoAction_userinfo";
    /**
     * Fast login user.
     */
    public static final String fastLoginUrl =
            HOST_USER + "syhd-login/usDeviceInfoAction_userFastLogin";
    /**上传第三方用户信息*/
    public static final String URL_UPLOAD_THIRD_USER_INFO =
            HOST_USER + "syhd-login/usDeviceInfoAction_getNumForUserName";
    /**微信登录*/
    public static final String WEI_CHAT_LOGIN =
            HOST_USER + "syhd-login/usDeviceInfoAction_wxPhoneLogin";
    /**获取公众号二维码*/
    public static final String getQrUrl =
            HOST_USER + "syhd-login/weiXinAction_webChatPublicQrCode";
    /**获取微信登陆 code*/
    public static final String getWXLoginUrl =
            HOST_USER + "syhd-login/usDeviceInfoAction_userWXLogin";
    //获取微信二维码登录信息
    public static final String appQrLoginInfo=
            SYHD_GAME+"wechat/getWechatAppQrLoginInfo";
    /**发送手机验证码*/
    public static String SMSINFO =
            HOST_USER + "syhd-login/usDeviceInfoAction_smsInfo";
    //客服热线
    public static final String CUSTOM_LIST =
            HOST_WAN + "wshouyou-phone/customerAction_customList";
    //礼包卡
    public static final String GIFT_BAG =
            HOST_WAN + "wshouyou-phone/gameGiftCardAction_loginGiftCard";
    /**
     * GET_AD uses HOST_NORLALOR, which type 1 moves to its own port and type 2 sets to USER_IP.
     * The two HOST_WAN URLs just above use a host the static block never touches, so they stay the
     * same under every domain type.
     */
    public static final String GET_AD =
            HOST_NORLALOR + "wshouyou/placardAction_getPlacardDetail";
    /**
     * This is on USER_IP under syhd-game-sdk, not on HOST_NORLALOR like GET_AD above. The two move to
     * different hosts under domain type 1.
     */
    public static final String GET_NOTICE =
            USER_IP + "syhd-game-sdk/noticeDrainage/queryNoticeDrainage";
    /**扫码登录*/
    /*请求信息*/
    public static String INFO_QRCODE =
            HOST_USER + "syhd-login/gameSdkAction_appQrcodeInfo";
    /*查询同步结果*/
    public static String QUERY_SYNC_RESULT =
            HOST_USER + "syhd-login/gameSdkAction_appQrcodeQuery";
    /*同步上传*/
    public static String SYNC_UPLOAD =
            HOST_USER + "syhd-login/gameSdkAction_appQrcodeScan";

    /**
     * This field, the two below and the QR fields above are non-final and may be reassigned
     * elsewhere. Their values were already joined from HOST_USER during class initialization.
     */
    public static String FREEZE_FEEDBACK =
            HOST_USER + "syhd-login/usDeviceInfoAction_getFreezeFeedbackInfo"; //冻结说明问题反馈

    public static String GET_USER_ID_CARD =
            HOST_USER + "syhd-login/usDeviceInfoAction_getUserIDCardInfo"; //用户身份信息提交

    public static String CHECK_USER_ID_SUBMIT =
            HOST_USER + "syhd-login/usDeviceInfoAction_checkUserIDSubmit"; //检查用户示范提交是否成功

    /**二维码登录弹窗使用*/
    public static final String QR_QUERY_BY_EVENTID =
            HOST_USER + "syhd-login/gameSdkAction_appQrcodeEncryQuery";

    /**
     * Under domain type 2 this update check moves to the test host together with the user hosts,
     * because HOST_NORLALOR is set to USER_IP there.
     */
    public static final String UPDATE_URL_HOST = HOST_NORLALOR + "wshouyou/appUpdateAction_appUpdateProm";


    /**
     * These six end in .action and sit on HOST_USER. Under type 2 they go to the plain-http test
     * host, and under type 1 to the HOST_USER port.
     */
    public static final String GET_PHONE_CODE = HOST_USER+"syhd-login/usDeviceInfoAction_sendMessage.action";
    public static final String GET_PHNUMBER_LOGIN = HOST_USER+"syhd-login/usDeviceInfoAction_newSmsInfo.action";
    public static final String GET_XY_LOGIN = HOST_USER+"syhd-login/usDeviceInfoAction_xyPasswordLogin.action";
    public static final String GET_XY_REGISTER = HOST_USER+"syhd-login/usDeviceInfoAction_xyAccountReg.action";
    public static final String GET_GENERATE_XYACCOUNT = HOST_USER+"syhd-login/usDeviceInfoAction_generateXyAccount.action";
    public static final String GET_XY_FASTLOGIN = HOST_USER+"syhd-login/usDeviceInfoAction_xyFastLogin.action";

    /**
     * USER_LOGIN + "game-center/" spells out the same prefix as SYHD_GAME, so this URL follows the
     * login host. The three visitor and account fields after it use USER_IP with syhd-user/
     * instead.
     */
    public static String GET_VISITOR_LOGIN = USER_LOGIN + "game-center/login/visitorsLogin";//游客登录
    public static String GET_VISITOR_CHECKING_STATUS = USER_IP + "syhd-user/user/checkingVisitorUser";//游客验证
    public static String GET_VISITOR_ACCOUNT_BIND = USER_IP + "syhd-user/user/bindingUserName";//游客账号绑定
    public static String GET_USER_NAME_VERIFICATION = USER_IP + "syhd-user/user/userNameVerification";//xy账号验证
    /*--------- qq登录 ------------*/
    public static String GET_QQ_UIONID = "https://graph.qq.com/oauth2.0/me";
    public static String GET_QQ_DATA = USER_LOGIN + "game-center/login/qqAppLogin"; //请求qq登录
    /**
     * This is the one QQ URL built on USER_IP rather than USER_LOGIN while keeping the
     * game-center/ path. Under the default hosts it therefore goes to a different server than the
     * QQ login URLs around it.
     */
    public static String GET_QQ_BIND_DATA = USER_IP + "game-center/user/bindingQQ";//qq绑定
    public static String GET_QQ_LOGIN_QR = USER_LOGIN + "game-center/login/getQQCodeUrl"; //qq登录时展示二维码
    public static String GET_QQ_LOGIN = USER_LOGIN + "game-center/login/qqQrCodeLogin"; //qq扫码成功后展示登录成功
    public static String GET_QQ_BIND = USER_LOGIN + "game-center/login/qqQrCodeBinding"; //qq绑定成功提示

    /**--------------------------微信绑定 start--------------------------*/
    public static String GET_WEICHAT_BIND = USER_LOGIN + "game-center/login/queryWechatQrCodeBinding";//查询微信绑定信息
    public static String GET_WEICHAT_BIND_QR = USER_LOGIN + "game-center/login/getWechatBindingQr";//微信绑定时展示二维码

    /**--------------------------公告 start--------------------------*/
    public static String GET_MARQUEE = SYHD_GAME + "banner/bannerList";//公告


    /*---------- new -----------*/
    public static final String HOST_SYHD_USER = USER_IP + "syhd/";
    /**
     * All three prefixes hold the identical string, USER_IP + "syhd/". ORDER, for example, becomes
     * USER_IP + "syhd/fund/order".
     */
    public static final String HOST_SYHD_FUND = USER_IP + "syhd/";
    public static final String HOST_SYHD_CAMPAIGN = USER_IP + "syhd/";

    /**
     * The _NEW prefixes put the module in the path instead. GET_DISCOUNT_INFO, for example,
     * becomes USER_IP + "syhd-fund/fund/usableCoupon", so old and new fund URLs differ by path
     * even on the same host.
     */
    public static final String HOST_SYHD_USER_NEW = USER_IP + "syhd-user/";
    public static final String HOST_SYHD_FUND_NEW = USER_IP + "syhd-fund/";
    public static final String HOST_SYHD_CAMPAIGN_NEW = USER_IP + "syhd-campaign/";

    /**
     * 重置密码
     */
    public static final String SET_NEW_PWD_BYCODE =
            HOST_SYHD_USER_NEW + "user/setNewPassworByCode";
    /**
     * 重置密码(密保)
     */
    public static final String SET_NEW_PWD_BYPROTECT =
            HOST_SYHD_USER_NEW + "user/setNewPassworByProtectToken";

    // userCenter 个人中心模块
    public static final String UC_GET_USER_INFO = HOST_SYHD_USER + "user/getUserInfo";
    public static final String UC_UPDATE_USER_INFO = HOST_SYHD_USER + "user/upUserInfo";
    /**
     * The integral endpoints here and in the integral block further down join USER_IP directly
     * with syhd-integral/, without any prefix field.
     */
    public static final String INTEGRAL_RULE_LIST = USER_IP + "syhd-integral/integral/getIntegralRuleList";     //种草规则
    public static final String INTEGRAL_EXCHANGE_YCOIN = USER_IP + "syhd-integral/integral/integralExchangeYcoin";     //积分兑换Y币
    public static final String QUERY_VERIFICATION_PAYMENT = USER_IP + "syhd-integral/integral/queryVerificationPayment";     //查询支付验证
    public static final String UC_ICON_LIST = HOST_SYHD_USER + "user/listImg";

    /**
     * All fund URLs through GET_MINE_COUPON use the shared syhd/ prefix from HOST_SYHD_FUND.
     */
    public static final String GET_WALLET_INFO = HOST_SYHD_FUND + "fund/getWalletInfo";
    public static final String ORDER = HOST_SYHD_FUND + "fund/order";
    public static final String ORDER_CALLBACK = HOST_SYHD_FUND + "fund/orderCallback";
    public static final String ORDER_NOTIFY_STREAM = HOST_SYHD_FUND + "fund/orderNotifyStream";
    public static final String GET_USER_CONSUME = HOST_SYHD_FUND + "fund/getUserConsume";
    public static final String ORDER_NOTIFY_JSON =
            HOST_SYHD_FUND + "fund/orderNotifyJson";

    public static final String GET_QUESTION_LIST =
            HOST_SYHD_USER + "user/getInfo";

    public static final String GET_RED_POINT = HOST_SYHD_USER + "user/getTag";

    public static final String GET_COUPON_LIST =
            HOST_SYHD_FUND + "fund/couponMall";

    public static final String GET_MINE_COUPON =
            HOST_SYHD_FUND + "fund/myCoupon";
    /**
     * Spelled out in full, this equals HOST_SYHD_FUND_NEW + "fund/availableCoupon". It therefore
     * follows the module-in-path form, unlike the two coupon URLs above it.
     */
    public static final String GET_AVAILABLE_COUPON =
            USER_IP + "syhd-fund/fund/availableCoupon";

    /**
     * Under type 1, USER_CLOUD equals USER_IP, so this resolves to USER_IP +
     * "syhd-cloud-game-api/durationLimit/queryRemainDuration". Under the defaults it uses the
     * separate cloud host.
     */
    public static final String GET_AVAILABLE_TIME =
            CLOUD_BASE_URL + "durationLimit/queryRemainDuration";


    public static final String RESET_DURATION_LIMIT =
            CLOUD_BASE_URL + "durationLimit/resetDurationLimit";

    //------------消息列表---------------
    public static final String NOTICE_MESSAGE_LIST =
            USER_IP + "syhd-game-sdk/systemMessage/messageList";

    public static final String PAY_GIFT = USER_IP + "syhd-game-sdk/payGift/list";


    public static final String NOTICE_MESSAGE_HAVE_UNREAD =
            USER_IP + "syhd-game-sdk/systemMessage/haveUnReadMessage";

    public static final String NOTICE_MESSAGE_REPORT =
            USER_IP + "syhd-game-sdk/systemMessage/readMessage";

    public static final String GAME_GUIDE_DESCRIPTION =
            USER_IP + "syhd-game-sdk/appGuidance/getAppGuidance";

    /**
     * This uses PULSE_BASE_URL, which carries the same path segment as CLOUD_BASE_URL but starts
     * from USER_PULSE. Under the defaults, heartbeat and cloud config calls therefore reach
     * different hosts.
     */
    public static final String GET_HEARTBEAT_APPEAR =
            PULSE_BASE_URL + "heartBeat/heartbeat";

    public static final String GET_GIFT_STATE =
            USER_IP + "syhd-user/completeTaskRewards/queryRewardsStatus";

    public static final String GET_GIFT_AWARD =
            USER_IP + "syhd-user/completeTaskRewards/receiveRewards";

    public static final String GIFT_QQ_GROUP_APPEAR =
            USER_IP + "syhd-user/completeTaskRewards/joinQQGroup";

    /**
     * This uses the module-in-path fund prefix, while GET_COUPON_RECEIVE just below uses the
     * shared syhd/ prefix.
     */
    public static final String GET_DISCOUNT_INFO =
            HOST_SYHD_FUND_NEW + "fund/usableCoupon";

    public static final String GET_COUPON_RECEIVE =
            HOST_SYHD_FUND + "fund/couponReceive";

    public static final String GET_COUPONMALL_BROADCAST =
            HOST_SYHD_USER + "user/getCouponMallBroadcast";

    public static final String IS_XY_ACCOUNT_EXIT =
            HOST_SYHD_USER + "user/getPhoneBindByXYAccount";

    /**
     * CHECK_SMS_CODE, PHONE_BIND and PHONE_UNBIND use HOST_SYHD_USER_NEW. IS_XY_ACCOUNT_EXIT above
     * and UPDATE_PWD_BY_XYACCOUNT below use the shared syhd/ user prefix.
     */
    public static final String CHECK_SMS_CODE =
            HOST_SYHD_USER_NEW + "user/checkSmsCode";

    public static final String PHONE_BIND =
            HOST_SYHD_USER_NEW + "user/phoneBind";

    public static final String PHONE_UNBIND =
            HOST_SYHD_USER_NEW + "user/phoneUnbound";

    public static final String UPDATE_PWD_BY_XYACCOUNT =
            HOST_SYHD_USER + "user/updatePasswordByXYAccount";

    public static final String GET_MESSAGE_LIST =
            HOST_SYHD_CAMPAIGN + "campaign/messageList";

    /**
     * These four questionnaire URLs join USER_IP with syhd-user-system/api/ and use no prefix
     * field.
     */
    public static final String GET_QUESTION_INFO =
            USER_IP + "syhd-user-system/api/getQuestionInfo";

    public static final String SUBMIT_QUESTIONNAIRE =
            USER_IP + "syhd-user-system/api/submitQuestionnaire";

    public static final String GET_VERIFY_CODE =
            USER_IP + "syhd-user-system/api/sendMessageQuestion";

    public static final String RECEIVE_YCOIN =
            USER_IP + "syhd-user-system/api/receiveYCoin";



    /**
     * The campaign URLs, like GET_MESSAGE_LIST above, sit on the shared syhd/ prefix through
     * HOST_SYHD_CAMPAIGN.
     */
    public static final String MESSAGE_BACK =
            HOST_SYHD_CAMPAIGN + "campaign/messageBack";

    public static final String MESSAGE_QUERY =
            HOST_SYHD_CAMPAIGN + "campaign/messageQuery";

    public static final String MEG_GET_COUPON =
            HOST_SYHD_CAMPAIGN + "campaign/messageRuleCheck";

    /*---------- 渠道 -----------*/
    public static String CHANNEL_LESHI = "leshi";//推广渠道
    /**
     * The channel tags are plain, non-final strings. They play no part in building any URL and do
     * not depend on the domain type.
     */
    public static String CHANNEL_XIAOMI = "xiaomi";//小米渠道
    public static String CHANNEL_XIAOMI_TV = "xiaomi_tv";//小米TV渠道
    public static String CHANNEL_LERONG = "lerong";//乐融渠道
    public static String CHANNEL_SHIBOYUN = "shiboyun";//时波云渠道
    public static String CHANNEL_SHIBOYUN_NORLALOR = "shiboyun_norlalor";//时波云小Y渠道
    public static String CHANNEL_YISHITENG= "yishiteng";//亿时腾
    public static String CHANNEL_YOUHAO = "youhao";//友好
    public static String CHANNEL_KUKAI = "kukai";//酷开厂商

    /*---------- 积分中心 -----------*/
    public static final String GET_SCORE_TASK = USER_IP + "syhd-integral/integral/integralRecommend"; //积分任务
    // 	结合商户系统信息查询账户积分
    public static final String GET_MY_SCORE = USER_IP + "syhd-integral/integral/getByIntegralToken";//获取我的积分

    /*  积分明细  */
    public static final String GET_SCORE_DETAIL = USER_IP + "syhd-integral/integral/querySyhdIntegrallDetail";

    /*  积分获取  */
    public static final String INTEGRAL_ADDSYHDINTEGRALLDETAIL = USER_IP + "syhd-integral/integral/addSyhdIntegrallDetail";

    /*  获取积分兑换礼包列表  */
    public static final String GET_GIFT_PACKAGE_LIST = USER_IP + "syhd-integral/packageAction/queryPackageDetaileList";

    /*  积分兑换礼包  */
    public static final String EXCHANGE_GIFT_PACKAGE = USER_IP + "syhd-integral/packageAction/exchange";

    /*  我的的礼包列表  */
    public static final String MY_GIFT_PACKAGE_LIST = USER_IP + "syhd-integral/integralGift/getIntegGiftList";

    /*  礼包详情  */
    public static final String GIFT_PACKAGE_DETAIL = USER_IP + "syhd-integral/integralGift/getIntegGiftDetail";

    /*  获取兑换码下载地址  */
    public static final String GET_DOWNLOAD_URI_V2 = USER_IP + "syhd-integral/integralGift/downloadUrl";

    /**
     * -------------通过 xy 账号获取 uport
     */
    public static final String GET_UPORT_BY_XY_ACCOUNT = USER_IP + "syhd-user/user/getUPortByXyAccount";

    /* 提交用户信息 */
    public static final String SUBMIT_USER_INFO = USER_IP + "syhd-user/user/saveAndUpdate";

    //获取邀请码
    public static final String GET_INVIATION_CODE = USER_IP + "syhd-user/invitation/getInvitationCode";

    //添加邀请信息
    public static final String ADD_USER_INVITATION_RECORD = USER_IP + "syhd-user/invitation/addUserInvitationRecord";


    /*  防沉迷相关 */
    public static final String ADDICTION_USER_IP = USER_IP + "syhd-anti-addiction/";
    /*  查询是否实名认证 */
    public static final String CERTIFICATION_STATE = ADDICTION_USER_IP + "certification/findByXyAccount";
    /*  实名认证提交 */
    public static final String CERTIFICATION_REAL_NAME = ADDICTION_USER_IP + "certification/realNameAuth";
    /*  心跳上报 */
    public static final String POST_LOGIN_STATE = USER_PULSE + "syhd-anti-addiction/reported/activeReported";
    /*  获取用户实名信息 */
    public static final String GET_USER_REAL_NAME_INFO = ADDICTION_USER_IP + "certification/getUserRealNameInfo";

    /**
     * ----------扫码登录信息
     */
    public static final String APP_QR_CODE_INFO = CLOUD_BASE_URL + "gameSdk/appQrcodeInfo";

    /**
     * ----------机型上报，启动检测相关（融合包）
     */
    public static final String MACHINE_TYPE_LOG = CLOUD_BASE_URL + "fusionPackage/logMachineType";
    /**
     * The fusion-package URLs hang off CLOUD_BASE_URL, so they move with USER_CLOUD like the
     * duration-limit URLs.
     */
    public static final String CHECK_FPS = CLOUD_BASE_URL + "fusionPackage/checkFps";
    public static final String LAUNCH_FAIL_CONFIG_GET = CLOUD_BASE_URL + "fusionPackage/config";
    public static final String LAUNCH_RUN_TYPE_REPORT = CLOUD_BASE_URL + "fusionPackage/report";

    /**
     * PAY_CHECK and GET_SWITCH build on ADDICTION_USER_IP, which is USER_IP plus
     * syhd-anti-addiction/. POST_LOGIN_STATE above reaches the same service path through
     * USER_PULSE, a different server under the default hosts.
     */
    public static final String PAY_CHECK = ADDICTION_USER_IP + "pay/payCheck";

    public static final String GET_SWITCH = ADDICTION_USER_IP + "switch/getSwitch";

    /**
     * 获取配置参数
     */
    public static final String DAT_CONFIG_PARAMS = HOST_DEV + "param/init";

    /**
     * 获取侧边栏配置参数
     */
    public static final String GAME_SIDEBAR_CONFIG_PARAMS = USER_IP + "syhd-game-sdk/user_app-param/gameSideBarParam";

    /**
     * 游戏充值模块倒加计时功能
     */
    public static final String OFFLINE_GAME = USER_IP + "sdk/gameCloseAction/checkGameAppClose";


    /**
     * ------------心跳上报（融合包）
     */
    public static final String HEARTBEAT_REPORT = PULSE_BASE_URL + "uploadGameInfo/heartbeatReport";

    /**
     * ------------心跳上报开关
     */
    public static final String HERTBEAT_REPORT_SWITCH = CLOUD_BASE_URL + "uploadGameInfo/heartbeatReportSwitch";

    /**
     * ------------数据上报（融合包）
     */
    public static final String DATA_REPORT = CLOUD_BASE_URL + "statistics/dataReport";

    /**
     * 清晰度默认配置获取
     */
    public static final String DEFAULT_RESOLUTION = CLOUD_BASE_URL + "gameConfig/getInitInfo";
    /**
     * 获取新用户引导配置
     */
    public static final String GET_NEW_USER_CONFIG_V2 = CLOUD_BASE_URL + "gameConfig/getNewUserConfig_v2";

    /**
     * 获取用户排队进入
     */
    public static final String GET_SERVER_NUM_V3 = CLOUD_BASE_URL + "serverNumConfig/v3/getServerNum";
    /**
     * 取消用户排队进入
     */
    public static final String CANCEL_SERVER_NUM_QUEUE = CLOUD_BASE_URL + "serverNumConfig/cancelServerNumQueue";

    /**
     * 获取滑动遮罩数据源
     */
    @Deprecated
    public static final String GET_HMY_INIT_PARAMS = CLOUD_BASE_URL + "gameConfig/getHmyInitParam";

    /**
     * 我的充值模块--点卡商品列表
     */
    public static final String GOODS_LIST = CLOUD_BASE_URL + "product/goodsList";

    /**
     * 我的充值模块--下订单（下单之后展示支付方式地址）
     */
    public static final String PLACE_ORDER = CLOUD_BASE_URL + "order/placeOrder";

    /**
     * 获取支付信息、查询订单状态
     */
    public static final String GET_ORDER_INFO = CLOUD_BASE_URL + "order/getOrderInfo";

    /**
     * 获取云游戏VIP信息
     */
    public static final String VIP_USER_INFO = CLOUD_BASE_URL + "vipUser/userInfo";

    /**
     * 获取游戏引导信息
     */
    public static final String GAME_GUIDE_LIST = CLOUD_BASE_URL + "gameGuide/list";


    /**
     * 获取初始化参数
     */
    public static final String CLOUD_GAME_INIT = CLOUD_BASE_URL + "gameConfig/getInitParam";

    /**
     * 获取融合包会话
     */
    public static final String CHECK_TOKEN = USER_PULSE + "syhd-pulse/pulse/check_token";


    /*User protect*/
    public static final String GET_PROTECT_QUESTION_LIST =
            USER_IP + "syhd-user/protect/getProtectInfoList";
    /**
     * All five protect-question URLs share USER_IP plus syhd-user/protect/, so they always resolve
     * to the same host as one another.
     */
    public static final String GET_USER_PROTECT_QUESTION_LIST =
            USER_IP + "syhd-user/protect/getUserProtectInfo";
    public static final String USER_SET_PROTECT_QUESTION =
            USER_IP + "syhd-user/protect/setProtectInfo";
    public static final String USER_CHECK_PROTECT_QUESTION =
            USER_IP + "syhd-user/protect/checkProtectInfo";
    /**
     * GET_INPUT_INFO below joins USER_PULSE with syhd-game-sdk/, while the other syhd-game-sdk
     * URLs use USER_IP. The two coincide only under types 1, 2 and local.
     */
    public static final String USER_UPDATE_PROTECT_QUESTION =
            USER_IP + "syhd-user/protect/udpateProtectInfo";


    //扫码投屏输入手机号相关
    /**
     * 获取tv端数据
     */
    public static final String GET_INPUT_INFO=USER_PULSE+"syhd-game-sdk/crossScreen/appQrcodeQuery";

    /**
     * 校验手机号是否已绑定
     */
    public static final String PHONE_NUM_IS_BIND =
            USER_IP + "syhd-user/user/verifyPhoneInBind";
}
