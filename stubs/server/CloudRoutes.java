/*
 * Part of the stand-in backend (see StubServer): the cloud-gaming service (syhd-cloud-game-api):
 * VIP state, VIP goods, VIP orders and their state, the game guide banner (with a small image),
 * data reports, the stream session parameters, the heartbeat and the device-info upload. Orders
 * stay unpaid; only a test's call of "__stub/cloud/markPaid" (orderNo) pays one, which makes its
 * account a VIP for the product's days. "__stub/cloud/setVip" (xyAccount, userType, expireDate,
 * expireVipUser, buyType) sets an account's VIP state directly.
 */
package server;

import com.lordalia.stvgamesdk.plugin.cloud.comment.Config;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the cloud-gaming routes from static state that lasts the whole run and is shared by
 * every request and by tests, which can read the recorded REPORTS, HEARTBEATS and DEVICE_INFOS
 * lists. register binds each route to StubServer and rebuilds the three goods, clearing them first
 * so a second call adds no duplicates. placeOrder matches goods by id, numbers orders upward from
 * VIP1001 and keeps them in ORDERS with statu 0, which orderInfo reads back. markPaid extends the
 * stored membership from the later of now and its current expiry, and only once per order. vipOf
 * answers with a copy of the stored state, or with defaults (userType 0, buyType 1) for an unknown
 * account.
 */
class CloudRoutes {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final byte[] GUIDE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGOw6nsGRwzEcQCwUhrhzF5umwAAAABJRU5ErkJggg==");

    /** VIP state of an account (the fields of VipInfo). */
    static class Vip {
        int userType;
        long expireDate;
        int buyType = 1;
        int expireVipUser;
    }

    /** One VIP order. */
    static class Order {
        String orderNo;
        String xyAccount;
        Map<String, Object> goods;
        int statu;
    }

    static final Map<String, Vip> VIPS = new ConcurrentHashMap<>();
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Data reports, heartbeats and device-info uploads as received (the request parameters). */
    static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    static final List<Map<String, String>> HEARTBEATS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    static final List<Map<String, String>> DEVICE_INFOS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final List<Map<String, Object>> GOODS = new ArrayList<>();
    private static final AtomicInteger ORDER_SEQ = new AtomicInteger(1000);

    static void register() {
        GOODS.clear();
        GOODS.add(goods(1, "月卡会员", "30天畅玩云游戏", "30", "0.5", "15", 1, 0, "", 1, 1, 30));
        GOODS.add(goods(2, "季卡会员", "90天畅玩云游戏", "90", "0.44", "40", 0, 1, "赠送游戏礼包", 2, 0, 90));
        GOODS.add(goods(3, "年卡会员", "365天畅玩云游戏", "360", "0.33", "120", 1, 0, "", 3, 0, 365));

        StubServer.routeUrl(ApiConstant.VIP_USER_INFO, req -> StubServer.ok(vipOf(req.get("xyAccount"))));
        StubServer.routeUrl(ApiConstant.GOODS_LIST, req -> StubServer.ok(GOODS));
        StubServer.routeUrl(ApiConstant.PLACE_ORDER, CloudRoutes::placeOrder);
        StubServer.routeUrl(ApiConstant.GET_ORDER_INFO, CloudRoutes::orderInfo);
        StubServer.routeUrl(ApiConstant.GAME_GUIDE_LIST, CloudRoutes::guideList);
        StubServer.routeUrl(ApiConstant.DATA_REPORT, req -> record(REPORTS, req));
        StubServer.routeUrl(ApiConstant.CLOUD_GAME_INIT, CloudRoutes::initParams);
        StubServer.routeUrl(ApiConstant.GET_HMY_INIT_PARAMS, CloudRoutes::initParams);
        StubServer.routeUrl(ApiConstant.GET_HEARTBEAT_APPEAR, req -> record(HEARTBEATS, req));
        StubServer.routeUrl(Config.UPLOAD_DEVICE_INFO, req -> record(DEVICE_INFOS, req));
        StubServer.route("__stub/cloud/guide.png", req -> StubServer.Reply.bytes(GUIDE_PNG));
        StubServer.route("__stub/cloud/markPaid", CloudRoutes::markPaid);
        StubServer.route("__stub/cloud/setVip", CloudRoutes::setVip);
    }

    private static Map<String, Object> goods(int id, String name, String desc, String finalPrice, String dayPrice,
                                             String payPrice, int onSale, int giftType, String giftDesc,
                                             int subType, int firstBuy, int days) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("productName", name);
        g.put("productDesc", desc);
        g.put("finalPrice", finalPrice);
        g.put("dayPrice", dayPrice);
        g.put("finalPayPrice", payPrice);
        g.put("onSale", onSale);
        g.put("giftType", giftType);
        g.put("giftDesc", giftDesc);
        g.put("productSubType", subType);
        g.put("firstBuy", firstBuy);
        g.put("days", days);
        return g;
    }

    private static Map<String, Object> record(List<Map<String, String>> into, StubServer.Req req) {
        into.add(new LinkedHashMap<>(req.params));
        return StubServer.ok(null);
    }

    /** The account's VIP state; a membership past its date reads as expired. */
    private static Vip vipOf(String xyAccount) {
        Vip stored = VIPS.get(xyAccount);
        Vip vip = new Vip();
        if (stored != null) {
            vip.userType = stored.userType;
            vip.expireDate = stored.expireDate;
            vip.buyType = stored.buyType;
            vip.expireVipUser = stored.expireVipUser;
            if (vip.userType == 1 && vip.expireDate < System.currentTimeMillis()) {
                vip.userType = 0;
                vip.expireVipUser = 1;
            }
        }
        return vip;
    }

    private static Object placeOrder(StubServer.Req req) {
        Map<String, Object> goods = null;
        for (Map<String, Object> g : GOODS) {
            if (String.valueOf(g.get("id")).equals(req.get("productId"))) {
                goods = g;
            }
        }
        if (goods == null) {
            return StubServer.fail(500, "商品不存在");
        }
        if (req.get("xyAccount").isEmpty()) {
            return StubServer.fail(500, "未登录");
        }
        Order order = new Order();
        order.orderNo = "VIP" + ORDER_SEQ.incrementAndGet();
        order.xyAccount = req.get("xyAccount");
        order.goods = goods;
        ORDERS.put(order.orderNo, order);
        String price = (String) goods.get("finalPrice");
        String payPrice = (String) goods.get("finalPayPrice");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderNo", order.orderNo);
        info.put("productId", goods.get("id"));
        info.put("orderPrice", price);
        info.put("payPrice", payPrice);
        info.put("discountPrice", new BigDecimal(price).subtract(new BigDecimal(payPrice)).toPlainString());
        info.put("notifyUrl", ApiConstant.CLOUD_BASE_URL + "order/notify");
        info.put("giftType", goods.get("giftType"));
        info.put("giftDesc", goods.get("giftDesc"));
        return StubServer.ok(info);
    }

    private static Object orderInfo(StubServer.Req req) {
        Order order = ORDERS.get(req.get("orderNo"));
        if (order == null) {
            return StubServer.fail(500, "订单不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderNo", order.orderNo);
        result.put("statu", order.statu);
        return StubServer.ok(result);
    }

    private static Object guideList(StubServer.Req req) {
        String img = System.getProperty(StubServer.BASE_PROPERTY) + "__stub/cloud/guide.png";
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("icon", img);
            item.put("imgUrl", img);
            item.put("gameName", "云游戏" + i);
            item.put("descri", "云游戏" + i + "的简介");
            item.put("detail", "云游戏" + i + "的玩法说明");
            list.add(item);
        }
        return StubServer.ok(list);
    }

    private static Object initParams(StubServer.Req req) {
        String account = req.get("xyAccount");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("bid", "local-bid");
        config.put("channelId", req.get("channel"));
        config.put("userId", account.isEmpty() ? "guest" : account);
        config.put("userToken", "stream-token-" + account);
        config.put("ctoken", "ctoken-" + account);
        config.put("extraId", "");
        config.put("protoData", "");
        config.put("appChannel", "");
        config.put("priority", 0);
        config.put("playTime", 0);
        config.put("noInputLimitTime", 600);
        return StubServer.ok(config);
    }

    private static Object markPaid(StubServer.Req req) {
        Order order = ORDERS.get(req.get("orderNo"));
        if (order == null) {
            return StubServer.fail(500, "订单不存在");
        }
        if (order.statu != 1) {
            order.statu = 1;
            Vip vip = VIPS.computeIfAbsent(order.xyAccount, k -> new Vip());
            long from = Math.max(System.currentTimeMillis(), vip.userType == 1 ? vip.expireDate : 0);
            vip.userType = 1;
            vip.expireVipUser = 0;
            vip.expireDate = from + ((Integer) order.goods.get("days")) * DAY;
        }
        return StubServer.ok(null);
    }

    private static Object setVip(StubServer.Req req) {
        Vip vip = VIPS.computeIfAbsent(req.get("xyAccount"), k -> new Vip());
        vip.userType = req.getInt("userType", vip.userType);
        vip.expireDate = req.get("expireDate").isEmpty() ? vip.expireDate : Long.parseLong(req.get("expireDate"));
        vip.expireVipUser = req.getInt("expireVipUser", vip.expireVipUser);
        vip.buyType = req.getInt("buyType", vip.buyType);
        return StubServer.ok(null);
    }
}
