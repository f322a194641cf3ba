/*
 * Turns each public call into one asynchronous OkHttp request. The method packs its arguments with
 * params, post puts the non-null values into a form body, request(Context) adds the ApiContext
 * headers, and send enqueues the call. The answer is read and parsed on an OkHttp worker thread,
 * and deliver then hands the result or the error to the callback on the main looper. Tokens and
 * account names are read from preferences each time a call is made. A call given a null callback
 * becomes fire-and-forget: a success is dropped and a failure is only logged.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The plugin's server calls. Each posts a form of its parameters to an ApiConstant URL (the update
 * check is a GET with a query) with the headers of {@link ApiContext}, on the client that
 * {@link OkHttpUtils} holds, and answers on the main thread: a {@link JsonCallback} gets the
 * envelope's data (see there), an {@link ApiCallback} the whole body. Calls made for the signed-in
 * user that get no token argument send the saved token as "userTk" (and the saved cloud user name as
 * "xyAccount" where the endpoint is keyed by account). The parameter names below are the ones the
 * stand-in server reads.
 */
public class Api {
    private static final String TAG = "Api";
    /**
     * A single Gson serves every call, both for JSON fields built on the caller's thread and for
     * parsing on OkHttp threads; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /** Callback of the older endpoints: the whole body (String as is, else parsed as T). */
    public interface ApiCallback<T> {
        void onResponse(T t);

        /**
         * Receives an IOException for a failed connection or a non-2xx status, or the exception
         * thrown while parsing the body. Like onResponse, it runs on the main thread.
         */
        void onError(Exception e);
    }

    /**
     * The caller's map is sent as it is, except that post leaves out entries whose value is null;
     * the same holds for every map-taking call below.
     */
    public static void addUserInvitationRecord(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.ADD_USER_INVITATION_RECORD, params, callback);
    }

    public static void autoLogin(String userTk, JsonCallback<?> callback) {
        // The token here is the argument, not the saved one, so a caller can log in with a token
        // before it is stored.
        post(ApiConstant.AUTO_LOGIN, params("userTk", userTk), callback);
    }

    public static void certificationSwitch(JsonCallback<?> callback) {
        // With no arguments params gives an empty map, so the POST carries an empty form plus the
        // headers.
        post(ApiConstant.GET_SWITCH, params(), callback);
    }

    public static void checkFPS(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.CHECK_FPS, params, callback);
    }

    /** The game's off-line record: whether login and registration are still open. */
    public static void checkGameAppClose(String appId, String channel, JsonCallback<?> callback) {
        post(ApiConstant.OFFLINE_GAME, params("appId", appId, "channel", channel), callback);
    }

    /** GET of UPDATE_URL_HOST with appId, verInt, channel, resType in the query. */
    public static void checkNewVersion(Map<String, String> params, JsonCallback<?> callback) {
        // HttpUrl.get throws IllegalArgumentException on the caller's thread, before any request,
        // when UPDATE_URL_HOST is not a well-formed http or https URL.
        HttpUrl.Builder url = HttpUrl.get(ApiConstant.UPDATE_URL_HOST).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                // addQueryParameter percent-encodes both key and value, and null values are
                // skipped as in post. For example, {appId=7, channel=null} adds only appId=7 to
                // the query.
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        // Headers, threading and delivery are the same as for the POST calls; only the method
        // differs.
        send(request(context()).url(url.build()).get().build(), callback);
    }

    public static void checkNoticeMessageListStatus(String appId, String xyAccount, JsonCallback<?> callback) {
        post(ApiConstant.NOTICE_MESSAGE_HAVE_UNREAD, params("appId", appId, "xyAccount", xyAccount), callback);
    }

    public static void checkSmsCode(String phone, String appName, String code, String type, JsonCallback<?> callback) {
        post(ApiConstant.CHECK_SMS_CODE, params("phone", phone, "appName", appName, "code", code, "type", type), callback);
    }

    public static void dataReport(int openType, int action, int productSubType) {
        // There is no callback, so the report is fire-and-forget and deliver only logs a failure.
        // The account is the saved cloud user name, not an argument.
        post(ApiConstant.DATA_REPORT, params("openType", String.valueOf(openType), "action", String.valueOf(action),
                "productSubType", String.valueOf(productSubType), "xyAccount", xyAccount(context())), null);
    }

    /** Guest login of this device (appName, deviceId). */
    public static void fastLogin(Context context, ApiCallback<?> callback) {
        // ANDROID_ID comes from the device's secure settings. If it comes back null, post leaves
        // out the deviceId field instead of sending the text "null".
        post(ApiConstant.fastLoginUrl, params("appName", DatConfigManager.getInstance().getAppName(),
                "deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)), callback);
    }

    public static void fresPay(Context context, String channel, String appId, String couponCode, JsonCallback<?> callback) {
        post(ApiConstant.GET_COUPON_RECEIVE, params("channel", channel, "appId", appId, "couponCode", couponCode,
                "userTk", userTk(context)), callback);
    }

    public static void gameGuideDescription(String appId, String channel, JsonCallback<?> callback) {
        post(ApiConstant.GAME_GUIDE_DESCRIPTION, params("appId", appId, "channel", channel), callback);
    }

    public static void getAvailableCoupon(Context context, String appId, String channel, ApiCallback<?> callback) {
        post(ApiConstant.GET_AVAILABLE_COUPON, params("appId", appId, "channel", channel, "userTk", userTk(context)), callback);
    }

    public static void getAvailableTime(String deviceId, String appId, String type, String channel, String userName,
                                        String xyAccount, JsonCallback<?> callback) {
        post(ApiConstant.GET_AVAILABLE_TIME, params("deviceId", deviceId, "appId", appId, "type", type, "channel", channel,
                "userName", userName, "xyAccount", xyAccount), callback);
    }

    public static void getCertificationState(JsonCallback<?> callback) {
        // context() is the application, so this and the other calls that read preferences need no
        // Activity.
        post(ApiConstant.CERTIFICATION_STATE, params("xyAccount", xyAccount(context())), callback);
    }

    public static void getCoupon(Context context, String channel, String appId, String couponCode, String resultId,
                                 JsonCallback<?> callback) {
        post(ApiConstant.MEG_GET_COUPON, params("channel", channel, "appId", appId, "couponCode", couponCode,
                "resultId", resultId, "userTk", userTk(context)), callback);
    }

    public static void getCouponBeanList(Context context, String channel, String appId, int page, int pageSize,
                                         JsonCallback<?> callback) {
        // The ints go out as decimal text; for example, page 2 with pageSize 20 sends "2" and
        // "20".
        post(ApiConstant.GET_COUPON_LIST, params("channel", channel, "appId", appId, "page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize), "userTk", userTk(context)), callback);
    }

    public static void getCouponMallTip(Context context, JsonCallback<?> callback) {
        post(ApiConstant.GET_COUPONMALL_BROADCAST, params("userTk", userTk(context)), callback);
    }

    public static void getErrorLauncherConfig(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.LAUNCH_FAIL_CONFIG_GET, params, callback);
    }

    public static void getGameGuideList(String appId, JsonCallback<?> callback) {
        post(ApiConstant.GAME_GUIDE_LIST, params("appId", appId), callback);
    }

    public static void getGameNotice(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.GET_NOTICE, params, callback);
    }

    public static void getGiftPackageList(String userTk, String appId, JsonCallback<?> callback) {
        post(ApiConstant.GET_GIFT_PACKAGE_LIST, params("userTk", userTk, "appId", appId), callback);
    }

    public static void getGoodsList(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.GOODS_LIST, params, callback);
    }

    public static void getHaimaConfig(String channel, JsonCallback<?> callback) {
        post(ApiConstant.CLOUD_GAME_INIT, params("channel", channel, "xyAccount", xyAccount(context())), callback);
    }

    /** What the phone typed for the TV (scan-to-input), polled by its event id. */
    public static void getInputInfo(String eventId, JsonCallback<?> callback) {
        post(ApiConstant.GET_INPUT_INFO, params("eventId", eventId), callback);
    }

    public static void getIntegralRuleList(Context context, JsonCallback<?> callback) {
        post(ApiConstant.INTEGRAL_RULE_LIST, params("userTk", userTk(context)), callback);
    }

    public static void getMarquee(String appId, String channel, JsonCallback<?> callback) {
        post(ApiConstant.GET_MARQUEE, params("appId", appId, "channel", channel), callback);
    }

    public static void getMessageList(Context context, String appId, String channel, String deviceType,
                                      JsonCallback<?> callback) {
        post(ApiConstant.GET_MESSAGE_LIST, params("appId", appId, "channel", channel, "deviceType", deviceType,
                "userTk", userTk(context)), callback);
    }

    public static void getMineCouponLists(Context context, int type, int page, int pageSize, JsonCallback<?> callback) {
        post(ApiConstant.GET_MINE_COUPON, params("type", String.valueOf(type), "page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize), "userTk", userTk(context)), callback);
    }

    public static void getMyScore(String userTk, JsonCallback<?> callback) {
        // The token is the argument here, not the saved token.
        post(ApiConstant.GET_MY_SCORE, params("userTk", userTk), callback);
    }

    public static void getOrderInfo(String orderNo, JsonCallback<?> callback) {
        post(ApiConstant.GET_ORDER_INFO, params("orderNo", orderNo), callback);
    }

    public static void getProtectInfoList(JsonCallback<?> callback) {
        post(ApiConstant.GET_PROTECT_QUESTION_LIST, params(), callback);
    }

    public static void getQuestionInfo(String userTk, JsonCallback<?> callback) {
        post(ApiConstant.GET_QUESTION_INFO, params("userTk", userTk), callback);
    }

    public static void getScoreTask(String userTk, JsonCallback<?> callback) {
        post(ApiConstant.GET_SCORE_TASK, params("userTk", userTk), callback);
    }

    public static void getUserIdCard(String idCard, String age, ApiCallback<?> callback) {
        post(ApiConstant.GET_USER_ID_CARD, params("idCard", idCard, "age", age, "userTk", userTk(context())), callback);
    }

    public static void getUserInfo(String xyAccount, JsonCallback<?> callback) {
        post(ApiConstant.GET_QUESTION_LIST, params("xyAccount", xyAccount), callback);
    }

    public static void getUserProtectInfoList(String userTk, String xyAccount, JsonCallback<?> callback) {
        post(ApiConstant.GET_USER_PROTECT_QUESTION_LIST, params("userTk", userTk, "xyAccount", xyAccount), callback);
    }

    public static void getVerifyCode(String questionId, String phone, String type, ApiCallback<?> callback) {
        post(ApiConstant.GET_VERIFY_CODE, params("questionId", questionId, "phone", phone, "type", type), callback);
    }

    public static void getVipUserInfo(String xyAccount, JsonCallback<?> callback) {
        post(ApiConstant.VIP_USER_INFO, params("xyAccount", xyAccount), callback);
    }

    public static void getVisitorStatus(String xyAccount, JsonCallback<?> callback) {
        post(ApiConstant.GET_VISITOR_CHECKING_STATUS, params("xyAccount", xyAccount), callback);
    }

    public static void getVisitorUserNameVerification(String account, JsonCallback<?> callback) {
        post(ApiConstant.GET_USER_NAME_VERIFICATION, params("account", account), callback);
    }

    public static void giftBag(String userName, String appId, ApiCallback<?> callback) {
        // This is the only call routed through wan(), so in a local run it goes to the local base
        // and not to HOST_WAN.
        post(wan(ApiConstant.GIFT_BAG), params("userName", userName, "appId", appId), callback);
    }

    /** Which input the player uses: type 1 keys (remote or pad), 2 the game's own input. */
    public static void inputDeviceDataReport(Context context, int type) {
        // It posts to the same DATA_REPORT endpoint as dataReport but with a different set of
        // fields; it is fire-and-forget in the same way.
        post(ApiConstant.DATA_REPORT, params("inputType", String.valueOf(type), "xyAccount", xyAccount(context)), null);
    }

    public static void integralExchangeYcoin(Context context, String id, JsonCallback<?> callback) {
        post(ApiConstant.INTEGRAL_EXCHANGE_YCOIN, params("id", id, "userTk", userTk(context)), callback);
    }

    public static void isXYAccountExist(String account, JsonCallback<?> callback) {
        post(ApiConstant.IS_XY_ACCOUNT_EXIT, params("account", account), callback);
    }

    /**
     * Logs the machine type (type, model) and keeps the start session id of the answer
     * (data.startSessionId) in pref "startSessionId" for the launch reports.
     */
    public static void mathineTypeLog(final Context context, String type) {
        post(ApiConstant.MACHINE_TYPE_LOG, params("type", type, "model", android.os.Build.MODEL,
                "xyAccount", xyAccount(context)), new JsonCallback<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> data) {
                // When the answer carries no startSessionId, the preference keeps its previous
                // value.
                String id = data.get("startSessionId");
                if (id != null) {
                    PreferenceUitl.getInstance(context).saveString("startSessionId", id);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are only logged; no caller learns of them.
                LOG.e(TAG, "mathineTypeLog: " + e);
            }
        });
    }

    public static void messageBack(String messageId, String userTk, JsonCallback<?> callback) {
        post(ApiConstant.MESSAGE_BACK, params("messageId", messageId, "userTk", userTk), callback);
    }

    public static void messageLogin(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.MESSAGE_LOGIN, params, callback);
    }

    public static void messageQuery(Context context, JsonCallback<?> callback) {
        post(ApiConstant.MESSAGE_QUERY, params("userTk", userTk(context)), callback);
    }

    public static void order(Context context, String commodityCode, String count, String payType, String currency,
                             JsonCallback<?> callback) {
        post(ApiConstant.ORDER, params("commodityCode", commodityCode, "count", count, "payType", payType,
                "currency", currency, "userTk", userTk(context)), callback);
    }

    public static void orderCallback(Context context, String orderNo, JsonCallback<?> callback) {
        post(ApiConstant.ORDER_CALLBACK, params("orderNo", orderNo, "userTk", userTk(context)), callback);
    }

    public static void payCheck(String totalFee, JsonCallback<?> callback) {
        post(ApiConstant.PAY_CHECK, params("totalFee", totalFee, "xyAccount", xyAccount(context())), callback);
    }

    public static void payGift(String orderId, JsonCallback<?> callback) {
        post(ApiConstant.PAY_GIFT, params("orderId", orderId, "xyAccount", xyAccount(context())), callback);
    }

    public static void phoneBind(String xyAccount, String appName, String phone, String code, String password,
                                 String vMacNum, JsonCallback<?> callback) {
        post(ApiConstant.PHONE_BIND, params("xyAccount", xyAccount, "appName", appName, "phone", phone, "code", code,
                "password", password, "vMacNum", vMacNum), callback);
    }

    public static void placeOrder(VipOrderParams order, JsonCallback<?> callback) {
        // String.valueOf turns the numeric order type and product id into text. The account and
        // token come from the order object, not from preferences.
        post(ApiConstant.PLACE_ORDER, params("appId", order.getAppId(), "channel", order.getChannel(),
                "orderType", String.valueOf(order.getOrderType()), "productId", String.valueOf(order.getProductId()),
                "xyAccount", order.getXyAcount(), "token", order.getToken(), "support17", order.getSupport17(),
                "supportDouble", order.getSupportDouble()), callback);
    }

    public static void runTypeReport(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.LAUNCH_RUN_TYPE_REPORT, params, callback);
    }

    /** An SMS code for type "login", "reset" or "bind". */
    public static void sendMessage(String phone, String type, JsonCallback<?> callback) {
        post(ApiConstant.SEND_MESSAGE_SECOND, params("phone", phone, "type", type), callback);
    }

    public static void setNewPWDByCode(String account, String phone, String password, String appName, String code,
                                       JsonCallback<?> callback) {
        post(ApiConstant.SET_NEW_PWD_BYCODE, params("account", account, "phone", phone, "password", password,
                "appName", appName, "code", code), callback);
    }

    /** No request: keeps why the game was started ("StartReasion") for the next run-type report. */
    public static void setStartReasion(int reason) {
        // Only writes a preference through the application context, so it can run before any
        // window exists.
        PreferenceUitl.getInstance(context()).saveInt("StartReasion", reason);
    }

    public static void submitUserInfo(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.SUBMIT_USER_INFO, params, callback);
    }

    public static void tripartiteLogin(Map<String, String> params, JsonCallback<?> callback) {
        post(ApiConstant.TRIPARTITE_LOGIN, params, callback);
    }

    public static void ucGetUserInfo(Context context, JsonCallback<?> callback) {
        post(ApiConstant.UC_GET_USER_INFO, params("userTk", userTk(context)), callback);
    }

    /** The answers as "questions", a JSON array of the question beans. */
    public static void userCheckProtectQuestion(String xyAccount, String userTk, List<?> questions,
                                                JsonCallback<?> callback) {
        // The list is serialized with the shared Gson. A null list becomes the text "null", which
        // post still sends because that string itself is not null.
        post(ApiConstant.USER_CHECK_PROTECT_QUESTION, params("xyAccount", xyAccount, "userTk", userTk,
                "questions", GSON.toJson(questions)), callback);
    }

    public static void userExitLogin(String userTk, JsonCallback<?> callback) {
        post(ApiConstant.USER_EXIT_LOGIN, params("userTk", userTk), callback);
    }

    /** Sets (token = userTk) or, when isUpdate, changes (token = pToken) the protect questions. */
    public static void userSetProtectQuestion(boolean isUpdate, String token, List<?> questions, JsonCallback<?> callback) {
        // isUpdate only picks the endpoint; the form fields are the same for both.
        post(isUpdate ? ApiConstant.USER_UPDATE_PROTECT_QUESTION : ApiConstant.USER_SET_PROTECT_QUESTION,
                params("token", token, "questions", GSON.toJson(questions)), callback);
    }

    /**
     * Trades a WeChat authorization code for a login; type is the authorization's state ("login" or
     * "bind"), asyncAccount the synced account as JSON or null.
     */
    public static void userWeChatLogin(String code, String type, String asyncAccount, JsonCallback<?> callback) {
        // A null asyncAccount is left out of the form by post, so the field is missing rather than
        // empty.
        post(ApiConstant.USER_WE_CHAT_LOGIN, params("code", code, "type", type, "asyncAccount", asyncAccount), callback);
    }

    public static void verificationPayment(Context context, JsonCallback<?> callback) {
        post(ApiConstant.QUERY_VERIFICATION_PAYMENT, params("userTk", userTk(context)), callback);
    }

    /** Gives the signed-in visitor (userTk, xyAccount) an account name and password. */
    public static void visitorAccountBind(String account, String password, JsonCallback<?> callback) {
        // The saved token and the saved account name both go along with the new credentials.
        post(ApiConstant.GET_VISITOR_ACCOUNT_BIND, params("account", account, "password", password,
                "userTk", userTk(context()), "xyAccount", xyAccount(context())), callback);
    }

    public static void xyPWDLogin(String appName, String account, String password, String vMacNum, String type,
                                  ApiCallback<?> callback) {
        post(ApiConstant.GET_XY_LOGIN, params("appName", appName, "account", account, "password", password,
                "vMacNum", vMacNum, "type", type), callback);
    }

    public static void xyPasswordLogin(String account, String password, String vMacNum, String type,
                                       JsonCallback<?> callback) {
        post(ApiConstant.XY_PASSWORD_LOGIN, params("account", account, "password", password, "vMacNum", vMacNum,
                "type", type), callback);
    }

    public static void xyRegister(String appName, String account, String password, String vMacNum,
                                  ApiCallback<?> callback) {
        post(ApiConstant.GET_XY_REGISTER, params("appName", appName, "account", account, "password", password,
                "vMacNum", vMacNum), callback);
    }

    /** A form POST of params to an endpoint the windows call themselves, answered like the calls above. */
    public static void request(String url, Map<String, String> params, JsonCallback<?> callback) {
        // The URL is used unchanged; wan() is not applied to it.
        post(url, params, callback);
    }

    private static Context context() {
        // Using the application context lets calls build headers and read preferences while no
        // Activity is alive.
        return BaseApplication.getApplication();
    }

    private static String userTk(Context context) {
        // A missing token gives "" rather than null, so the field is still sent, just empty,
        // because post only leaves out null values.
        return PreferenceUitl.getInstance(context).getString("userTk", "");
    }

    private static String xyAccount(Context context) {
        // As with userTk, a missing name is sent as an empty "xyAccount" rather than left out.
        return PreferenceUitl.getInstance(context).getString("xyCloudUserName", "");
    }

    /**
     * Arguments must alternate key and value; an odd count throws ArrayIndexOutOfBoundsException
     * when it reaches the last key. A repeated key keeps its last value, and the HashMap does not
     * keep argument order. Example: params("a", "1", "b", null) gives {a=1, b=null}, and post then
     * sends only a=1.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A URL on HOST_WAN, which the domain setting does not switch: moved to the local base in a local run. */
    private static String wan(String url) {
        DatConfigManager config = DatConfigManager.getInstance();
        // Any domain type other than DOMAIN_LOCAL leaves the URL unchanged.
        if (config.getDomainType() != DatConfigManager.DOMAIN_LOCAL) {
            return url;
        }
        return config.getLocalApiBase() + URI.create(url).getRawPath().substring(1);
    }

    private static Request.Builder request(Context context) {
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, String> h : ApiContext.getInstance(context).getHeaders().entrySet()) {
            // addUnsafeNonAscii accepts non-ASCII header values, which Headers.Builder.add rejects
            // with IllegalArgumentException; such values are passed on as they are.
            headers.addUnsafeNonAscii(h.getKey(), h.getValue());
        }
        // The headers are read from ApiContext on every request; nothing is cached here.
        return new Request.Builder().headers(headers.build());
    }

    private static void post(String url, Map<String, String> params, Object callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of the form; empty strings are kept and sent.
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        // FormBody encodes the fields as application/x-www-form-urlencoded.
        send(request(context()).url(url).post(form.build()).build(), callback);
    }

    private static void send(Request request, final Object callback) {
        // enqueue returns at once; the two methods below run on OkHttp's dispatcher threads, not
        // on the caller's thread.
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellations arrive here with no response at
                // all.
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                Exception error = null;
                // try-with-resources closes the body on every path, including a non-2xx status or
                // a parse failure, so the connection is released.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    // The whole body is read here, off the main thread, even when callback is
                    // null.
                    String text = body.string();
                    if (callback instanceof JsonCallback) {
                        // JsonCallback parses its own envelope; anything it throws is caught below
                        // and delivered as the error.
                        result = ((JsonCallback<?>) callback).parse(text);
                    } else if (callback != null) {
                        // The cast holds for the public calls, which only pass a JsonCallback, an
                        // ApiCallback or null.
                        result = parseWhole((ApiCallback<?>) callback, text);
                    }
                } catch (Exception e) {
                    // Catching Exception turns read and parse failures into an onError call
                    // instead of letting them escape on the dispatcher thread.
                    error = e;
                }
                deliver(callback, result, error);
            }
        });
    }

    private static Object parseWhole(ApiCallback<?> callback, String body) {
        // String is the fallback whenever the callback's type argument cannot be found.
        Type type = String.class;
        // T is read from the interfaces that the callback's own class declares. That works for an
        // anonymous new ApiCallback<LoginBean>() {…}, which yields LoginBean. A class that gets
        // ApiCallback only through its superclass finds no match and is handed the raw String.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ApiCallback.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        if (type == String.class) {
            // A String callback gets the body text unparsed.
            return body;
        }
        Object result = GSON.fromJson(body, type);
        // Gson returns null for an empty body. That case is turned into a JsonParseException, so
        // the caller sees onError instead of onResponse(null).
        if (result == null) {
            throw new JsonParseException("empty body");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final Object callback, final Object result, final Exception error) {
        // A null callback comes from the fire-and-forget reports: a success is dropped silently
        // and a failure is only logged.
        if (callback == null) {
            if (error != null) {
                LOG.e(TAG, "request failed: " + error);
            }
            return;
        }
        // Posting to the main looper lets callbacks touch views; each delivery posts exactly one
        // Runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof JsonCallback) {
                    // The two callback interfaces are unrelated, so each branch casts to its own
                    // type. Object as the type argument lets the already-parsed result go in
                    // unchecked.
                    JsonCallback<Object> cb = (JsonCallback<Object>) callback;
                    if (error != null) {
                        cb.onError(error);
                    } else {
                        cb.onResponse(result);
                    }
                } else {
                    ApiCallback<Object> cb = (ApiCallback<Object>) callback;
                    if (error != null) {
                        cb.onError(error);
                    } else {
                        cb.onResponse(result);
                    }
                }
            }
        });
    }
}
