/*
 * Part of the stand-in backend (see StubServer): the user centre's endpoints: profile, wallet,
 * coupon mall and own coupons, points (tasks, exchange, details), gift packages, system messages,
 * the questionnaire, secret questions, the old campaign messages and the QR pages (H5 cloud, account
 * sync, more games). The data are the statics below (tests may change them); what a request changes
 * is kept per account (Store.Account, its extra map) or in the maps here.
 */
package server;

import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class UserCenterRoutes {
    /** Coupons of the mall (CouponBean fields); paid ones are sold under their commodityCode. */
    static final List<Map<String, Object>> COUPONS = new CopyOnWriteArrayList<>();
    /** Recharge offers of the wallet: commodityCode, commodityName, price (yuan), yCoin given. */
    static final List<Map<String, Object>> RECHARGES = new CopyOnWriteArrayList<>();
    /** Points-for-Y-coin rules (id, title, integral, yCoin). */
    static final List<Map<String, Object>> RULES = new CopyOnWriteArrayList<>();
    /** Gift packages points can buy (id, name, icon, integral, description). */
    static final List<Map<String, Object>> PACKAGES = new CopyOnWriteArrayList<>();
    /** System messages (id, title, content, publishTime). */
    static final List<Map<String, Object>> NOTICES = new CopyOnWriteArrayList<>();
    /** Old campaign messages (MessageInfo fields). */
    static final List<Map<String, Object>> MESSAGES = new CopyOnWriteArrayList<>();
    /** The questionnaire: id, Y coins, questions. */
    static final Map<String, Object> QUESTIONNAIRE = new ConcurrentHashMap<>();
    /** Secret questions to choose from (qId, question). */
    static final List<Map<String, Object>> PROTECT_QUESTIONS = new CopyOnWriteArrayList<>();
    /** Games of "more games" (GameInfo fields). */
    static final List<Map<String, Object>> GAMES = new CopyOnWriteArrayList<>();
    /** Tasks the points task needs, and the coupon mall's broadcast line. */
    static volatile int taskTarget = 3;
    static volatile String mallTip = "新人专享：免费领取5元代金券";
    /** Remaining cloud play time (minutes) by xyAccount; absent = not found. */
    static final Map<String, Integer> REMAIN_MINUTES = new ConcurrentHashMap<>();
    /** Tokens of passed secret-question checks (pToken to account), for changing questions or password. */
    static final Map<String, Store.Account> PROTECT_TOKENS = new ConcurrentHashMap<>();
    /** QR events (H5 cloud page, account sync) and whether the phone has scanned them. */
    static final Map<String, Boolean> QR_EVENTS = new ConcurrentHashMap<>();
    private static final Set<String> CREDITED = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Type LIST_OF_MAPS = new TypeToken<List<Map<String, Object>>>() { }.getType();

    static {
        COUPONS.add(coupon("c1", "FREE5", null, "Y", 5, 30, 0, 0, "C"));
        COUPONS.add(coupon("c2", null, "CP10", "N", 10, 50, 6, 0, "C"));
        COUPONS.add(coupon("c3", "PHONE8", null, "Y", 8, 40, 0, 1, "C"));
        COUPONS.add(coupon("c4", null, "CPW", "N", 8, 0, 3, 0, "Z"));
        RECHARGES.add(recharge("YC6", "60Y币", 6, 60));
        RECHARGES.add(recharge("YC30", "300Y币", 30, 300));
        for (Map<String, Object> m : COUPONS) {
            if (m.get("commodityCode") != null) {
                PayRoutes.COMMODITY_PRICES.put((String) m.get("commodityCode"), (Double) m.get("commodityPrice"));
            }
        }
        for (Map<String, Object> r : RECHARGES) {
            PayRoutes.COMMODITY_PRICES.put((String) r.get("commodityCode"), (Double) r.get("price"));
        }
        RULES.add(map("id", "r1", "title", "小额兑换", "integral", 100, "yCoin", 10));
        RULES.add(map("id", "r2", "title", "大额兑换", "integral", 500, "yCoin", 60));
        PACKAGES.add(map("id", "g1", "name", "新手礼包", "icon", "", "integral", 50, "description", "金币x1000，体力x20"));
        PACKAGES.add(map("id", "g2", "name", "进阶礼包", "icon", "", "integral", 300, "description", "钻石x50，强化石x10"));
        NOTICES.add(map("id", "n1", "title", "欢迎来到游戏", "content", "祝您游戏愉快！", "publishTime", "2024-01-01 10:00"));
        NOTICES.add(map("id", "n2", "title", "版本更新公告", "content", "<b>新版本</b>已上线，快来体验吧。", "publishTime", "2024-02-01 10:00"));
        MESSAGES.add(map("resultId", "m1", "hasRead", "N", "msgIcon", "", "expiretime", "2099-12-31", "publishtime", "2024-01-01",
                "title", "系统通知", "content", map("type", "0", "contentText", map("title", "系统通知", "content", "欢迎回来", "desc", ""))));
        MESSAGES.add(map("resultId", "m2", "hasRead", "N", "msgIcon", "", "expiretime", "2099-12-31", "publishtime", "2024-01-02",
                "title", "福利发放", "content", map("type", "3", "contentText", map("title", "福利发放", "content", "送您一张代金券", "desc", ""),
                        "contentButton", map("mainType", "GIVE_COUPON", "mainId", "FREE5", "receiveFlag", "N", "requestUrl", "",
                                "buttonText", "领取", "buttonTextTwo", "已领取"))));
        List<Map<String, Object>> questions = new ArrayList<>();
        questions.add(map("id", 1, "quesType", 1, "uiLayout", 2, "questionDesc", "您的性别", "soList",
                options("1", "男", "2", "女")));
        questions.add(map("id", 2, "quesType", 2, "uiLayout", 3, "questionDesc", "您喜欢的游戏类型", "soList",
                options("1", "角色扮演", "2", "休闲益智", "3", "体育竞技")));
        questions.add(map("id", 3, "quesType", 3, "uiLayout", 0, "questionDesc", "您的QQ号", "soList", new ArrayList<>()));
        QUESTIONNAIRE.put("sQuestionnaireId", "qn1");
        QUESTIONNAIRE.put("yCount", 50);
        QUESTIONNAIRE.put("questionList", questions);
        String[] protect = {"您母亲的姓名是？", "您父亲的姓名是？", "您的出生地是？", "您小学的校名是？", "您最喜欢的颜色是？", "您的宠物叫什么？"};
        for (int i = 0; i < protect.length; i++) {
            PROTECT_QUESTIONS.add(map("qId", String.valueOf(i + 1), "question", protect[i]));
        }
        GAMES.add(map("gameName", "星际冒险", "gameIcon", "", "packageName", "com.example.stars", "gameMarkerPic", "h5/game?pkg=stars"));
        GAMES.add(map("gameName", "欢乐农场", "gameIcon", "", "packageName", "com.example.farm", "gameMarkerPic", "h5/game?pkg=farm"));
    }

    static void register() {
        String base = System.getProperty(StubServer.BASE_PROPERTY, "");
        StubServer.routeUrl(ApiConstant.UC_GET_USER_INFO, r -> withAccount(r, UserCenterRoutes::userInfo));
        StubServer.routeUrl(ApiConstant.GET_QUESTION_LIST, UserCenterRoutes::profile);
        StubServer.routeUrl(ApiConstant.SUBMIT_USER_INFO, UserCenterRoutes::saveProfile);
        StubServer.routeUrl(ApiConstant.GET_AVAILABLE_TIME, r -> {
            Integer minutes = REMAIN_MINUTES.get(r.get("xyAccount"));
            return StubServer.ok(minutes == null ? map("haveRemainDuration", 0, "isPrompt", 0, "msg", "")
                    : map("haveRemainDuration", 1, "isPrompt", minutes <= 10 ? 1 : 0, "msg", "剩余游戏时长" + minutes + "分钟"));
        });
        StubServer.routeUrl(ApiConstant.GET_WALLET_INFO, r -> withAccount(r, UserCenterRoutes::wallet));
        StubServer.routeUrl(ApiConstant.GET_COUPON_LIST, r -> withAccount(r, UserCenterRoutes::couponMall));
        StubServer.routeUrl(ApiConstant.GET_MINE_COUPON, r -> withAccount(r, UserCenterRoutes::myCoupons));
        StubServer.routeUrl(ApiConstant.GET_COUPON_RECEIVE, r -> withAccount(r, (req, a) -> receive(a, req.get("couponCode"))));
        StubServer.routeUrl(ApiConstant.GET_COUPONMALL_BROADCAST, r -> StubServer.ok(map("content", mallTip)));
        StubServer.routeUrl(ApiConstant.QUERY_VERIFICATION_PAYMENT,
                r -> withAccount(r, (req, a) -> StubServer.ok(a.extra.containsKey("paidOnce") ? "Y" : "N")));
        StubServer.routeUrl(ApiConstant.GET_SCORE_TASK, r -> withAccount(r, (req, a) -> StubServer.ok(
                map("starNumber", Math.min(tasksDone(a), taskTarget), "endNumber", taskTarget, "empty", "Y"))));
        StubServer.routeUrl(ApiConstant.GET_MY_SCORE, r -> withAccount(r, (req, a) -> StubServer.ok(String.valueOf(a.score))));
        StubServer.routeUrl(ApiConstant.GET_SCORE_DETAIL, r -> withAccount(r, (req, a) -> StubServer.ok(list(a, "scoreDetails"))));
        StubServer.routeUrl(ApiConstant.INTEGRAL_RULE_LIST, r -> StubServer.ok(map("ruleList", RULES)));
        StubServer.routeUrl(ApiConstant.INTEGRAL_EXCHANGE_YCOIN, r -> withAccount(r, UserCenterRoutes::exchange));
        StubServer.routeUrl(ApiConstant.GET_GIFT_PACKAGE_LIST, r -> StubServer.ok(PACKAGES));
        StubServer.routeUrl(ApiConstant.EXCHANGE_GIFT_PACKAGE, r -> withAccount(r, UserCenterRoutes::buyPackage));
        StubServer.routeUrl(ApiConstant.MY_GIFT_PACKAGE_LIST, r -> withAccount(r, (req, a) -> StubServer.ok(map("integGiftList", list(a, "gifts")))));
        StubServer.routeUrl(ApiConstant.GIFT_PACKAGE_DETAIL, r -> withAccount(r, UserCenterRoutes::giftDetail));
        StubServer.routeUrl(ApiConstant.GET_DOWNLOAD_URI_V2, r -> StubServer.ok(base + "download/norlalor.apk"));
        StubServer.route("download/norlalor.apk", r -> StubServer.Reply.bytes(new byte[4096]));
        StubServer.routeUrl(ApiConstant.NOTICE_MESSAGE_HAVE_UNREAD, UserCenterRoutes::unread);
        StubServer.routeUrl(ApiConstant.NOTICE_MESSAGE_LIST, UserCenterRoutes::notices);
        StubServer.routeUrl(ApiConstant.NOTICE_MESSAGE_REPORT, UserCenterRoutes::readNotice);
        StubServer.routeUrl(ApiConstant.GET_QUESTION_INFO, r -> withAccount(r, UserCenterRoutes::questionnaire));
        StubServer.routeUrl(ApiConstant.SUBMIT_QUESTIONNAIRE, r -> withAccount(r, UserCenterRoutes::submitQuestionnaire));
        StubServer.routeUrl(ApiConstant.RECEIVE_YCOIN, r -> withAccount(r, UserCenterRoutes::questionnaireReward));
        StubServer.routeUrl(ApiConstant.GET_VERIFY_CODE, UserCenterRoutes::verifyCode);
        StubServer.routeUrl(ApiConstant.GET_PROTECT_QUESTION_LIST, r -> StubServer.ok(PROTECT_QUESTIONS));
        StubServer.routeUrl(ApiConstant.GET_USER_PROTECT_QUESTION_LIST, UserCenterRoutes::userProtect);
        StubServer.routeUrl(ApiConstant.USER_SET_PROTECT_QUESTION, r -> setProtect(r, Store.byToken(r.get("token"))));
        StubServer.routeUrl(ApiConstant.USER_UPDATE_PROTECT_QUESTION, r -> setProtect(r, PROTECT_TOKENS.get(r.get("token"))));
        StubServer.routeUrl(ApiConstant.USER_CHECK_PROTECT_QUESTION, UserCenterRoutes::checkProtect);
        StubServer.routeUrl(ApiConstant.GET_MESSAGE_LIST, r -> StubServer.ok(MESSAGES));
        StubServer.routeUrl(ApiConstant.MESSAGE_BACK, r -> map("flag", "success", "resultMessage", ""));
        StubServer.routeUrl(ApiConstant.MEG_GET_COUPON, r -> withAccount(r, (req, a) -> receive(a, req.get("couponCode"))));
        StubServer.routeUrl(ApiConstant.APP_QR_CODE_INFO, r -> qrEvent(base + "h5/cloud?position=" + r.get("position"), "扫码在手机上继续玩"));
        StubServer.routeUrl(ApiConstant.QR_QUERY_BY_EVENTID, UserCenterRoutes::qrState);
        StubServer.routeUrl(ApiConstant.INFO_QRCODE, r -> qrEvent(base + "h5/sync?account=" + r.get("xyAccount"), null));
        StubServer.routeUrl(ApiConstant.QUERY_SYNC_RESULT, UserCenterRoutes::qrState);
        StubServer.routeUrl(ApiConstant.GET_AD, r -> {
            List<Map<String, Object>> games = new ArrayList<>();
            for (Map<String, Object> g : GAMES) {
                Map<String, Object> game = new LinkedHashMap<>(g);
                game.put("gameMarkerPic", base + g.get("gameMarkerPic"));
                games.add(game);
            }
            return StubServer.ok(games);
        });
        // For tests only: the phone scans a QR event ("eventId").
        StubServer.route("__stub/uc/scan", r -> {
            QR_EVENTS.put(r.get("eventId"), true);
            return StubServer.ok("ok");
        });
    }

    interface AccountRoute {
        Object handle(StubServer.Req req, Store.Account a) throws Exception;
    }

    /** The signed-in account: "userTk" (or "token") parameter, else the token in the HEAD header. */
    static Store.Account account(StubServer.Req req) {
        Store.Account a = Store.byToken(req.get("userTk"));
        if (a == null) {
            a = Store.byToken(req.get("token"));
        }
        if (a == null) {
            for (Map.Entry<String, String> h : req.headers.entrySet()) {
                if ("HEAD".equalsIgnoreCase(h.getKey())) {
                    for (String part : h.getValue().replaceAll("[{}]", "").split("&")) {
                        if (part.startsWith("userTk=")) {
                            a = Store.byToken(part.substring(7));
                        }
                    }
                }
            }
        }
        return a;
    }

    static Store.Account byXyAccount(String xyAccount) {
        for (Store.Account a : Store.ACCOUNTS.values()) {
            if (xyAccount != null && xyAccount.equals(a.xyAccount)) {
                return a;
            }
        }
        return null;
    }

    private static Object withAccount(StubServer.Req req, AccountRoute route) throws Exception {
        Store.Account a = account(req);
        return a == null ? StubServer.fail(401, "请先登录") : route.handle(req, a);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<Map<String, Object>> options(String... idText) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < idText.length; i += 2) {
            list.add(map("id", idText[i], "content", idText[i + 1]));
        }
        return list;
    }

    private static Map<String, Object> coupon(String id, String couponCode, String commodityCode, String freeFlag, double amount,
                                              double minConsume, double price, int deviceType, String type) {
        return map("couponId", id, "couponCode", couponCode, "commodityCode", commodityCode,
                "commodityName", (int) amount + "元代金券", "effectEndStr", "2099-12-31 23:59:59", "useGameStr", "本游戏",
                "couponType", type, "freeFlag", freeFlag, "discountFlag", "N", "discountStr", "", "checkNum", 1,
                "deviceType", deviceType, "minConsumeAmout", minConsume, "couponAmount", amount, "commodityPrice", price,
                "memos", Collections.singletonList(map("ruleMemo", "满" + (int) minConsume + "元可用")));
    }

    private static Map<String, Object> recharge(String code, String name, double price, int yCoin) {
        return map("commodityCode", code, "commodityName", name, "price", price, "yCoin", yCoin);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Store.Account a, String key) {
        return (List<Map<String, Object>>) a.extra.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static int count(Store.Account a, String key, int def) {
        Object v = a.extra.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    /** Points tasks the account has done: none until it has earned a point (it holds points, or has a points history). */
    private static int tasksDone(Store.Account a) {
        return a.score > 0 || !list(a, "scoreDetails").isEmpty() ? 1 : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void addScore(Store.Account a, int delta, String description) {
        a.score += delta;
        list(a, "scoreDetails").add(0, map("description", description, "createTime", now(), "integral", delta));
    }

    /** Goods orders of the account that were paid and not yet handed over, by commodity code. */
    private static List<String> newlyPaid(Store.Account a) {
        List<String> goods = new ArrayList<>();
        for (Map.Entry<String, String> o : PayRoutes.FUND_ORDERS.entrySet()) {
            String orderNo = o.getKey();
            if (a.account.equals(o.getValue()) && PayRoutes.PAID.contains(orderNo) && CREDITED.add(orderNo)) {
                goods.add(PayRoutes.FUND_ORDER_GOODS.get(orderNo));
                a.extra.put("paidOnce", true);
            }
        }
        return goods;
    }

    /** Hands over paid orders: recharges raise the balance, coupons join the account's coupons. */
    private static void settle(Store.Account a) {
        for (String code : newlyPaid(a)) {
            for (Map<String, Object> r : RECHARGES) {
                if (r.get("commodityCode").equals(code)) {
                    a.yCoin += ((Number) r.get("yCoin")).doubleValue();
                }
            }
            for (Map<String, Object> c : COUPONS) {
                if (code != null && code.equals(c.get("commodityCode"))) {
                    giveCoupon(a, c);
                }
            }
        }
    }

    private static void giveCoupon(Store.Account a, Map<String, Object> c) {
        Map<String, Object> mine = new LinkedHashMap<>();
        for (String k : new String[] {"couponType", "useGameStr", "effectEndStr", "minConsumeAmout", "couponAmount", "deviceType", "memos"}) {
            mine.put(k, c.get(k));
        }
        mine.put("couponId", c.get("couponId"));
        mine.put("couponFlag", "Y");
        mine.put("couponFlagStr", "去使用");
        mine.put("distanceDaysStr", "");
        mine.put("applicationTimeStr", String.valueOf(System.currentTimeMillis()));
        list(a, "coupons").add(0, mine);
    }

    private static Object userInfo(StubServer.Req req, Store.Account a) {
        settle(a);
        return StubServer.ok(map("nickName", a.nickName, "headPortrait", LoginRoutes.avatarUrl(), "yCoin", a.yCoin, "phone", a.phone,
                "registerTimeInterval", 0, "isReceiveGiftBag", 0, "bind", !a.phone.isEmpty()));
    }

    private static Object profile(StubServer.Req req) {
        Store.Account a = byXyAccount(req.get("xyAccount"));
        if (a == null) {
            return StubServer.ok(map("flag", "1", "qq", ""));
        }
        Object qq = a.extra.get("qq");
        return StubServer.ok(map("flag", "0", "qq", qq == null ? "" : qq));
    }

    private static Object saveProfile(StubServer.Req req) {
        Store.Account a = byXyAccount(req.get("xyAccount"));
        if (a == null) {
            return StubServer.fail(404, "账号不存在");
        }
        a.extra.put("qq", req.get("qq"));
        return StubServer.ok(map("flag", "0", "qq", req.get("qq")));
    }

    private static Object wallet(StubServer.Req req, Store.Account a) {
        settle(a);
        return StubServer.ok(map("yCoin", a.yCoin, "rechargeList", RECHARGES));
    }

    private static <T> List<T> page(List<T> all, StubServer.Req req) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int from = Math.max(0, (req.getInt("page", 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int held(Store.Account a, Object couponId) {
        int n = 0;
        for (Map<String, Object> m : list(a, "coupons")) {
            if (couponId.equals(m.get("couponId")) && "Y".equals(m.get("couponFlag"))) {
                n++;
            }
        }
        return n;
    }

    private static Object couponMall(StubServer.Req req, Store.Account a) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : COUPONS) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            int held = held(a, c.get("couponId"));
            m.put("userCouponHaven", held);
            m.put("getCouponFlag", held < ((Number) c.get("checkNum")).intValue());
            all.add(m);
        }
        return StubServer.ok(page(all, req));
    }

    /** type 2: the usable coupons only; otherwise all. */
    private static Object myCoupons(StubServer.Req req, Store.Account a) {
        settle(a);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : list(a, "coupons")) {
            if (req.getInt("type", 0) != 2 || "Y".equals(m.get("couponFlag"))) {
                all.add(m);
            }
        }
        return StubServer.ok(page(all, req));
    }

    /** Claims a free coupon by its code: receiveStatus 1, or 0 when it is not free or already held. */
    private static Object receive(Store.Account a, String couponCode) {
        for (Map<String, Object> c : COUPONS) {
            if (couponCode != null && couponCode.equals(c.get("couponCode")) && "Y".equals(c.get("freeFlag"))) {
                if (held(a, c.get("couponId")) >= ((Number) c.get("checkNum")).intValue()) {
                    return StubServer.ok(map("receiveStatus", 0, "resultMessage", "该优惠券已领取"));
                }
                giveCoupon(a, c);
                return StubServer.ok(map("receiveStatus", 1, "resultMessage", "领取成功"));
            }
        }
        return StubServer.fail(404, "优惠券不存在");
    }

    /** flag 1 done, 0 no points task done yet, 2 too few points. */
    private static Object exchange(StubServer.Req req, Store.Account a) {
        for (Map<String, Object> rule : RULES) {
            if (rule.get("id").equals(req.get("id"))) {
                int cost = ((Number) rule.get("integral")).intValue();
                if (tasksDone(a) == 0) {
                    return StubServer.ok(map("flag", 0));
                }
                if (a.score < cost) {
                    return StubServer.ok(map("flag", 2));
                }
                addScore(a, -cost, "兑换" + rule.get("yCoin") + "Y币");
                a.yCoin += ((Number) rule.get("yCoin")).doubleValue();
                return StubServer.ok(map("flag", 1));
            }
        }
        return StubServer.fail(404, "兑换规则不存在");
    }

    private static Object buyPackage(StubServer.Req req, Store.Account a) {
        for (Map<String, Object> p : PACKAGES) {
            if (p.get("id").equals(req.get("id"))) {
                int cost = ((Number) p.get("integral")).intValue();
                if (a.score < cost) {
                    return StubServer.fail(402, "积分不足");
                }
                addScore(a, -cost, "兑换" + p.get("name"));
                String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                list(a, "gifts").add(0, map("id", "mg" + code, "packageName", p.get("name"), "exchangeTime", now(), "giftCode", code));
                return StubServer.ok(map("giftCode", code));
            }
        }
        return StubServer.fail(404, "礼包不存在");
    }

    private static Object giftDetail(StubServer.Req req, Store.Account a) {
        for (Map<String, Object> g : list(a, "gifts")) {
            if (g.get("id").equals(req.get("id"))) {
                return StubServer.ok(map("giftCode", g.get("giftCode")));
            }
        }
        return StubServer.fail(404, "礼包不存在");
    }

    @SuppressWarnings("unchecked")
    private static Set<String> readNotices(String xyAccount) {
        Store.Account a = byXyAccount(xyAccount);
        return a == null ? new java.util.HashSet<String>()
                : (Set<String>) a.extra.computeIfAbsent("readNotices", k -> Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
    }

    private static Object unread(StubServer.Req req) {
        Set<String> read = readNotices(req.get("xyAccount"));
        int n = 0;
        for (Map<String, Object> m : NOTICES) {
            if (!read.contains(m.get("id"))) {
                n++;
            }
        }
        return StubServer.ok(map("haveUnRead", n));
    }

    private static Object notices(StubServer.Req req) {
        Set<String> read = readNotices(req.get("xyAccount"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : NOTICES) {
            Map<String, Object> n = new LinkedHashMap<>(m);
            n.put("isRead", read.contains(m.get("id")) ? "Y" : "N");
            list.add(n);
        }
        return StubServer.ok(list);
    }

    private static Object readNotice(StubServer.Req req) {
        readNotices(req.get("xyAccount")).add(req.get("id"));
        return StubServer.ok("ok");
    }

    /** flag "1" answered and reward waiting, "2" reward taken, "0" the questions. */
    private static Object questionnaire(StubServer.Req req, Store.Account a) {
        Map<String, Object> q = new LinkedHashMap<>(QUESTIONNAIRE);
        Object state = a.extra.get("questionnaire");
        if ("rewarded".equals(state)) {
            q.put("flag", "2");
            q.put("message", "您已参与过此次问卷");
        } else if ("answered".equals(state)) {
            q.put("flag", "1");
            q.put("message", "您有问卷奖励待领取");
        } else {
            q.put("flag", "0");
            q.put("message", "");
        }
        return StubServer.ok(q);
    }

    private static Object submitQuestionnaire(StubServer.Req req, Store.Account a) {
        List<Map<String, Object>> answers = StubServer.GSON.fromJson(req.get("answers"), LIST_OF_MAPS);
        List<?> questions = (List<?>) QUESTIONNAIRE.get("questionList");
        if (answers == null || answers.size() < questions.size()) {
            return StubServer.fail(400, "请完成全部问题");
        }
        if (a.extra.containsKey("questionnaire")) {
            return StubServer.fail(409, "您已参与过此次问卷");
        }
        a.extra.put("questionnaire", "answered");
        a.extra.put("questionnaireAnswers", answers);
        return StubServer.ok("ok");
    }

    private static Object questionnaireReward(StubServer.Req req, Store.Account a) {
        if (!"answered".equals(a.extra.get("questionnaire"))) {
            return StubServer.fail(409, "没有可领取的奖励");
        }
        a.extra.put("questionnaire", "rewarded");
        a.yCoin += ((Number) QUESTIONNAIRE.get("yCount")).doubleValue();
        return StubServer.ok("ok");
    }

    /** SMS code of a questionnaire phone question: {code, status, data{message}} (read raw). */
    private static Object verifyCode(StubServer.Req req) {
        String phone = req.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return StubServer.fail(400, "手机号格式不正确");
        }
        Store.SMS_CODES.put(phone, "123456");
        return StubServer.ok(map("message", "验证码已发送"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> protect(Store.Account a) {
        return (Map<String, String>) a.extra.get("protect");
    }

    private static Object userProtect(StubServer.Req req) {
        Store.Account a = req.get("userTk").isEmpty() ? byXyAccount(req.get("xyAccount")) : Store.byToken(req.get("userTk"));
        if (a == null) {
            return StubServer.fail(404, "账号不存在");
        }
        Map<String, String> set = protect(a);
        if (set == null) {
            return StubServer.fail(404, "未设置密保问题");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        int i = 1;
        for (String qId : set.keySet()) {
            data.put("q" + i + "Id", qId);
            data.put("question" + i, questionText(qId));
            i++;
        }
        return StubServer.ok(data);
    }

    private static String questionText(String qId) {
        for (Map<String, Object> q : PROTECT_QUESTIONS) {
            if (q.get("qId").equals(qId)) {
                return (String) q.get("question");
            }
        }
        return "";
    }

    /** "questions": [{qId, question, answer}] x3, different questions, all answered. */
    private static Map<String, String> answers(StubServer.Req req) {
        List<Map<String, Object>> list = StubServer.GSON.fromJson(req.get("questions"), LIST_OF_MAPS);
        Map<String, String> answers = new LinkedHashMap<>();
        if (list != null) {
            for (Map<String, Object> q : list) {
                Object answer = q.get("answer");
                if (q.get("qId") != null && answer != null && !answer.toString().isEmpty()) {
                    answers.put(q.get("qId").toString(), answer.toString());
                }
            }
        }
        return answers.size() == 3 ? answers : null;
    }

    private static Object setProtect(StubServer.Req req, Store.Account a) {
        if (a == null) {
            return StubServer.fail(401, "请先登录");
        }
        Map<String, String> answers = answers(req);
        if (answers == null) {
            return StubServer.fail(400, "请设置三个不同的密保问题");
        }
        a.extra.put("protect", answers);
        PROTECT_TOKENS.remove(req.get("token"));
        return StubServer.ok("ok");
    }

    /** All three answers right: data {pToken}; five wrong checks lock it. */
    private static Object checkProtect(StubServer.Req req) {
        Store.Account a = req.get("userTk").isEmpty() ? byXyAccount(req.get("xyAccount")) : Store.byToken(req.get("userTk"));
        if (a == null || protect(a) == null) {
            return StubServer.fail(404, "未设置密保问题");
        }
        int failures = count(a, "protectFailures", 0);
        if (failures >= 5) {
            return StubServer.fail(429, "错误次数过多，请明天再试");
        }
        if (!protect(a).equals(answers(req))) {
            a.extra.put("protectFailures", failures + 1);
            return StubServer.fail(400, "密保答案错误");
        }
        a.extra.put("protectFailures", 0);
        String pToken = UUID.randomUUID().toString().replace("-", "");
        PROTECT_TOKENS.put(pToken, a);
        return StubServer.ok(map("pToken", pToken));
    }

    private static Object qrEvent(String url, String tips) {
        String eventId = UUID.randomUUID().toString().replace("-", "");
        QR_EVENTS.put(eventId, false);
        return StubServer.ok(map("qrUrl", url + "&event=" + eventId, "eventId", eventId, "tips", tips));
    }

    private static Object qrState(StubServer.Req req) {
        Boolean scanned = QR_EVENTS.get(req.get("eventId"));
        if (scanned == null) {
            return StubServer.fail(404, "二维码已失效");
        }
        return StubServer.ok(map("status", scanned ? 1 : 0));
    }
}
