/*
 * Part of the stand-in backend (see StubServer): the pay gateway that the payment library calls
 * (backup order, pre-order, order query, third-party result, pay configs, pay limit), and the
 * plugin's anti-addiction pay check and goods orders (fund/order, fund/orderCallback). Orders are made from the requests and stay unpaid; only a
 * test's own call of "__stub/pay/markPaid" makes an order paid; "__stub/pay/payWarrant" (value) sets the pay check's answer.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class PayRoutes {

    /** One pre-order of the gateway. */
    static class Order {
        String norlalorTradeNo;
        String thirdTradeNo;
        String outTradeNo;
        String payChannel;
        String payType;
        String cashFee;
    }

    /** Pre-orders by norlalorTradeNo. */
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Backup orders: longOrderNo to shortOrderNo. */
    static final Map<String, String> BACKUPS = new ConcurrentHashMap<>();
    /** Order numbers (any kind: norlalorTradeNo, outTradeNo, longOrderNo) marked paid by a test. */
    static final Set<String> PAID = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** Goods orders (fund/order) by orderNo: the account that ordered. */
    static final Map<String, String> FUND_ORDERS = new ConcurrentHashMap<>();
    /** Goods orders (fund/order) by orderNo: the commodity code ordered. */
    static final Map<String, String> FUND_ORDER_GOODS = new ConcurrentHashMap<>();
    /** The anti-addiction pay check's answer (1 allowed, 2 or 3 refused); "__stub/pay/payWarrant" sets it. */
    static volatile int payWarrant = 1;
    /** Price in yuan of a commodity code, for routes that sell goods; 6 yuan when not listed. */
    static final Map<String, Double> COMMODITY_PRICES = new ConcurrentHashMap<>();

    static void register() {
        StubServer.routeUrl(com.lordalia.paylib.net.ApiConstant.BACKUP_ORDER_CODE, PayRoutes::backup);
        StubServer.routeUrl(com.lordalia.paylib.net.ApiConstant.URL_CREATE_PRE_ORDER, PayRoutes::prePay);
        StubServer.routeUrl(com.lordalia.paylib.net.ApiConstant.URL_QUERY_ORDER_RESULT, PayRoutes::query);
        StubServer.routeUrl(com.lordalia.paylib.net.ApiConstant.THIRD_PAY_RESULT, PayRoutes::thirdPayResult);
        StubServer.routeUrl(com.lordalia.paylib.net.ApiConstant.URL_GET_PAY_CONFIGS, PayRoutes::payConfigs);
        StubServer.routeUrl(com.lordalia.paylib.net.ApiConstant.CHECK_PAY_LIMIT, PayRoutes::payLimit);
        StubServer.routeUrl(com.lordalia.stvgamesdk.plugin.constant.ApiConstant.PAY_CHECK, PayRoutes::payCheck);
        StubServer.routeUrl(com.lordalia.stvgamesdk.plugin.constant.ApiConstant.ORDER, PayRoutes::order);
        StubServer.routeUrl(com.lordalia.stvgamesdk.plugin.constant.ApiConstant.ORDER_CALLBACK, PayRoutes::orderCallback);
        StubServer.route("__stub/pay/markPaid", PayRoutes::markPaid);
        StubServer.route("__stub/pay/payWarrant", req -> {
            payWarrant = req.getInt("value", 1);
            return StubServer.ok(payWarrant);
        });
    }

    /** The JSON body the payment library posts (all values are strings), as a map. */
    private static Map<String, String> json(StubServer.Req req) {
        Map<String, String> m = new LinkedHashMap<>();
        if (req.get("body").startsWith("{")) {
            JsonObject o = JsonParser.parseString(req.get("body")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return m;
    }

    private static String get(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("msg", msg);
        return r;
    }

    private static String newNo() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** backupAction_exchange: params in the query; answers flag "success". */
    private static Object backup(StubServer.Req req) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (req.get("longOrderNo").isEmpty() || req.get("shortOrderNo").isEmpty() || req.get("appNo").isEmpty()) {
            r.put("flag", "fail");
            r.put("msg", "参数错误");
            return r;
        }
        BACKUPS.put(req.get("longOrderNo"), req.get("shortOrderNo"));
        r.put("flag", "success");
        r.put("longOrderNo", req.get("longOrderNo"));
        r.put("shortOrderNo", req.get("shortOrderNo"));
        return r;
    }

    /**
     * gatewayAction_prePay.action: a new unpaid order for the channel. QR requests (no payType) get
     * codeUrl; app requests get what the pay SDK of their type needs.
     */
    private static Object prePay(StubServer.Req req) {
        Map<String, String> p = json(req);
        if (get(p, "payChannel").isEmpty() || get(p, "outTradeNo").isEmpty() || get(p, "cashFee").isEmpty()) {
            return reply("2", "参数错误");
        }
        Order o = new Order();
        o.norlalorTradeNo = newNo();
        o.thirdTradeNo = newNo();
        o.outTradeNo = get(p, "outTradeNo");
        o.payChannel = get(p, "payChannel");
        o.payType = get(p, "payType");
        o.cashFee = get(p, "cashFee");
        ORDERS.put(o.norlalorTradeNo, o);

        Map<String, Object> r = reply("0", "");
        r.put("norlalorTradeNo", o.norlalorTradeNo);
        r.put("sign", newNo());
        String base = System.getProperty(StubServer.BASE_PROPERTY, "");
        r.put("codeUrl", base + "__stub/pay/scan?norlalorTradeNo=" + o.norlalorTradeNo);
        if ("z2".equals(o.payChannel)) {
            JsonObject msg = new JsonObject();
            msg.addProperty("appId", "gh_stub");
            msg.addProperty("appInfo", "norlalorTradeNo=" + o.norlalorTradeNo);
            r.put("msg", msg.toString());
        } else if ("05".equals(o.payType)) {
            JsonObject call = new JsonObject();
            call.addProperty("appid", "wx_stub");
            call.addProperty("partnerid", "stub");
            call.addProperty("noncestr", newNo());
            call.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            call.addProperty("sign", newNo());
            JsonObject msg = new JsonObject();
            msg.addProperty("prepayid", o.thirdTradeNo);
            msg.addProperty("callPayParams", call.toString());
            r.put("msg", msg.toString());
        } else if ("103".equals(o.payType)) {
            JsonObject call = new JsonObject();
            call.addProperty("tokenId", o.thirdTradeNo);
            call.addProperty("pubAcc", "");
            call.addProperty("nonce", newNo());
            call.addProperty("bargainorId", "stub");
            call.addProperty("sign", newNo());
            JsonObject msg = new JsonObject();
            msg.addProperty("callPayParams", call.toString());
            r.put("msg", msg.toString());
        } else if ("06".equals(o.payType) || "75".equals(o.payType) || "76".equals(o.payType)) {
            r.put("msg", "out_trade_no=" + o.norlalorTradeNo + "&total_amount=" + o.cashFee);
        } else if ("203".equals(o.payType) || "204".equals(o.payType)) {
            JsonObject msg = new JsonObject();
            msg.addProperty("tradeNo", o.thirdTradeNo);
            r.put("msg", msg.toString());
        } else if ("150".equals(o.payType)) {
            r.put("thirdTradeNo", o.thirdTradeNo);
        }
        return r;
    }

    private static boolean paid(Order o) {
        return PAID.contains(o.norlalorTradeNo) || PAID.contains(o.outTradeNo);
    }

    /** gatewayAction_query.action: payStatus "2" once paid, "1" before. */
    private static Object query(StubServer.Req req) {
        Order o = ORDERS.get(get(json(req), "norlalorTradeNo"));
        if (o == null) {
            return reply("2", "订单不存在");
        }
        Map<String, Object> r = reply("0", "");
        r.put("norlalorTradeNo", o.norlalorTradeNo);
        r.put("outTradeNo", o.outTradeNo);
        r.put("payStatus", paid(o) ? "2" : "1");
        return r;
    }

    /** gatewayAction_thirdPayResult: the state of a backup order paid through the channel SDK. */
    private static Object thirdPayResult(StubServer.Req req) {
        String no = get(json(req), "longOrderNo");
        if (!BACKUPS.containsKey(no)) {
            return reply("2", "订单不存在");
        }
        Map<String, Object> r = reply("0", "");
        r.put("longOrderNo", no);
        r.put("payStatus", PAID.contains(no) ? "2" : "1");
        return r;
    }

    /** gatewayAction_config.action: the channels the gateway offers. */
    private static Object payConfigs(StubServer.Req req) {
        Map<String, Object> r = reply("0", "");
        r.put("payChannels", new String[]{"150", "02", "03", "77", "102", "78", "202"});
        return r;
    }

    /** backupAction_payLimitQuery: no pay type is limited. */
    private static Object payLimit(StubServer.Req req) {
        Map<String, Object> r = reply("0", "");
        r.put("isLimit", "0");
        return r;
    }

    /** Anti-addiction pay check: allowed (payWarrant 1) unless a test set a refusal. */
    private static Object payCheck(StubServer.Req req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payWarrant", payWarrant);
        data.put("message", payWarrant == 1 ? "" : "根据防沉迷规定，您本月充值已达上限");
        return StubServer.ok(data);
    }

    /** fund/order: an unpaid order of count commodities for the signed-in user. */
    private static Object order(StubServer.Req req) {
        Store.Account a = Store.byToken(req.get("userTk"));
        if (a == null) {
            return StubServer.fail(401, "请先登录");
        }
        Double price = COMMODITY_PRICES.get(req.get("commodityCode"));
        double amount = (price == null ? 6.0 : price) * Math.max(1, req.getInt("count", 1));
        String orderNo = newNo();
        FUND_ORDERS.put(orderNo, a.account);
        FUND_ORDER_GOODS.put(orderNo, req.get("commodityCode"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("orderAmount", amount);
        data.put("payAmount", amount);
        data.put("discountAmount", 0.0);
        return StubServer.ok(data);
    }

    /** fund/orderCallback: orderStatus 1 once the order was paid, 0 before. */
    private static Object orderCallback(StubServer.Req req) {
        String orderNo = req.get("orderNo");
        if (!FUND_ORDERS.containsKey(orderNo)) {
            return StubServer.fail(404, "订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("orderStatus", PAID.contains(orderNo) ? 1 : 0);
        return StubServer.ok(data);
    }

    /** For tests only: marks an order paid by norlalorTradeNo, outTradeNo or longOrderNo ("no"). */
    private static Object markPaid(StubServer.Req req) {
        PAID.add(req.get("no"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("paid", req.get("no"));
        return r;
    }
}
