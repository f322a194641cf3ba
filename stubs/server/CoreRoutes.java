/*
 * Part of the stand-in backend (see StubServer): the foundation's endpoints: the game's config
 * parameters, notices, marquee, start checks and launch reports (stutter rules, machine type log
 * with its start sessions, run-type report, launch-failure rules), data reports, the update check
 * (GET) and the game resource zip it points at, the message poll, gifts of paid orders and the game
 * handbook. The data are the statics below; tests may change them.
 */
package server;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class CoreRoutes {
    /** Path of the game resource zip (gec.json and one resource file). */
    static final String GEC_ZIP = "download/gec.zip";
    /** Version of the game resources the server offers. */
    static volatile int gecVersion = 2;

    /** Config parameters every game gets; CONFIGS holds per-appId changes. */
    static final Map<String, String> DEFAULT_CONFIG = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String>> CONFIGS = new ConcurrentHashMap<>();
    /** Notices by appId (GameNotice fields; supportPlatform "1" TV, "2" phone, absent both). */
    static final Map<String, List<Map<String, Object>>> NOTICES = new ConcurrentHashMap<>();
    /** The notice leading players to the phone, by appId. */
    static final Map<String, Map<String, Object>> DRAINAGE = new ConcurrentHashMap<>();
    /** Marquee entries by appId (availableFlag 1 polling, 2 home page, 3 timed; cusTime minutes). */
    static final Map<String, List<Map<String, Object>>> MARQUEES = new ConcurrentHashMap<>();
    /** Handbook page by appId: title, description, imageUrl. */
    static final Map<String, Map<String, Object>> GUIDES = new ConcurrentHashMap<>();
    /** Stutter check rules and launch-failure rules. */
    static final Map<String, Object> FPS_RULE = new ConcurrentHashMap<>();
    static final Map<String, Object> LAUNCH_RULE = new ConcurrentHashMap<>();
    /** Start sessions issued by the machine type log: id to what was logged and reported. */
    static final Map<String, Map<String, String>> SESSIONS = new ConcurrentHashMap<>();
    /** Data reports received, oldest first. */
    static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    /** Accounts that have new messages (red point). */
    static final Set<String> RED_FLAGS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** Gifts a paid order earns. */
    static final List<Map<String, Object>> PAY_GIFTS = new CopyOnWriteArrayList<>();

    static {
        String[][] config = {
                {"userInstrumentation", "0"}, {"ignoreKeyEvent", "0"}, {"zhaoShangPayOpen", "0"},
                {"wxLaunchMiniProgram", "0"}, {"useXYEnterbtn", "1"}, {"couponOpen", "1"}, {"qqLogin", "1"},
                {"remoteInputOpened", "0"}, {"improveInfomation", "1"}, {"hidePayWithoutLogin", "0"},
                {"servicePhoneNumber", "400-000-0000"}, {"serviceQQ", "10000"}, {"gameCustomerQQ", "10001"},
                {"aliQRPayChannel", "03"}, {"tencentQRChannel", "02"}, {"wxPayChannel", "05"},
                {"aliPhonePayChannel", "06"}, {"qqPayChannel", "103"}, {"hbfqPayChannel", "76"}, {"hbPayChannel", "75"}};
        for (String[] kv : config) {
            DEFAULT_CONFIG.put(kv[0], kv[1]);
        }
        FPS_RULE.put("stuckCount", 3);
        FPS_RULE.put("fpsTime", 10);
        FPS_RULE.put("fps", 20);
        LAUNCH_RULE.put("gameCount", 3);
        LAUNCH_RULE.put("gameTime", 5);
        LAUNCH_RULE.put("interval", 60);
        LAUNCH_RULE.put("startType", 0);
        LAUNCH_RULE.put("forced", 0);
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftName", "充值礼包");
        gift.put("giftDesc", "代金券 x1");
        PAY_GIFTS.add(gift);
    }

    static void register() {
        registerStart();
        registerFoundation();
        StubServer.routeUrl(ApiConstant.DAT_CONFIG_PARAMS, CoreRoutes::config);
        StubServer.routeUrl(ApiConstant.GET_NOTICE, CoreRoutes::notice);
        StubServer.routeUrl(ApiConstant.GET_MARQUEE, req -> StubServer.ok(byApp(MARQUEES, req)));
        // test control: the marquee entries of appId, "list" a JSON array ("[]" clears them)
        StubServer.route("__stub/marquee", req -> {
            MARQUEES.put(req.get("appId"), StubServer.GSON.<List<Map<String, Object>>>fromJson(req.get("list"),
                    new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType()));
            return StubServer.ok("ok");
        });
        StubServer.routeUrl(ApiConstant.CHECK_FPS, req -> StubServer.ok(FPS_RULE));
        StubServer.routeUrl(ApiConstant.MACHINE_TYPE_LOG, CoreRoutes::machineTypeLog);
        StubServer.routeUrl(ApiConstant.LAUNCH_FAIL_CONFIG_GET, CoreRoutes::launchConfig);
        StubServer.routeUrl(ApiConstant.LAUNCH_RUN_TYPE_REPORT, CoreRoutes::runTypeReport);
        StubServer.routeUrl(ApiConstant.DATA_REPORT, CoreRoutes::dataReport);
        StubServer.routeUrl(ApiConstant.UPDATE_URL_HOST, CoreRoutes::update);
        StubServer.route(GEC_ZIP, req -> StubServer.Reply.bytes(gecZip()));
        // test control: key (appId or packageName), on = 1 offers its update, else withdraws it
        StubServer.route("__stub/update-offer", req -> StubServer.ok("1".equals(req.get("on"))
                ? UPDATE_OFFERS.add(req.get("key")) : UPDATE_OFFERS.remove(req.get("key"))));
        StubServer.routeUrl(ApiConstant.MESSAGE_QUERY, CoreRoutes::messageQuery);
        StubServer.routeUrl(ApiConstant.PAY_GIFT, req -> StubServer.ok(
                PayRoutes.PAID.contains(req.get("orderId")) ? PAY_GIFTS : Collections.emptyList()));
        StubServer.routeUrl(ApiConstant.GAME_GUIDE_DESCRIPTION, req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appGuidance", GUIDES.get(req.get("appId")));
            return StubServer.ok(data);
        });
    }

    private static List<Map<String, Object>> byApp(Map<String, List<Map<String, Object>>> data, StubServer.Req req) {
        List<Map<String, Object>> list = data.get(req.get("appId"));
        return list != null ? list : Collections.<Map<String, Object>>emptyList();
    }

    /** param/init: the game's parameters (appId required). */
    private static Object config(StubServer.Req req) {
        String appId = req.get("appId");
        if (appId.isEmpty()) {
            return StubServer.fail(400, "appId required");
        }
        Map<String, String> data = new LinkedHashMap<>(DEFAULT_CONFIG);
        data.put("xyPayAppid", "APP" + appId);
        data.put("wxAppId", "wx" + appId);
        data.put("qqAppId", "qq" + appId);
        Map<String, String> own = CONFIGS.get(appId);
        if (own != null) {
            data.putAll(own);
        }
        return StubServer.ok(data);
    }

    /** The app's notices for the asking device type, in notice order, and the drainage notice. */
    private static Object notice(StubServer.Req req) {
        String deviceType = req.get("deviceType");
        List<Map<String, Object>> notices = new ArrayList<>();
        for (Map<String, Object> n : byApp(NOTICES, req)) {
            Object platform = n.get("supportPlatform");
            if (platform == null || String.valueOf(platform).contains(deviceType)) {
                notices.add(n);
            }
        }
        notices.sort((a, b) -> Integer.compare(order(a), order(b)));
        Map<String, Object> drainage = DRAINAGE.get(req.get("appId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("showQr", drainage != null);
        data.put("drainage", drainage);
        data.put("notices", notices);
        return StubServer.ok(data);
    }

    private static int order(Map<String, Object> notice) {
        Object o = notice.get("noticeOrder");
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    /** Logs the machine type and opens a start session for the launch reports. */
    private static Object machineTypeLog(StubServer.Req req) {
        if (req.get("type").isEmpty()) {
            return StubServer.fail(400, "type required");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> session = new ConcurrentHashMap<>(req.params);
        SESSIONS.put(id, session);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("startSessionId", id);
        return StubServer.ok(data);
    }

    private static Object launchConfig(StubServer.Req req) {
        return SESSIONS.containsKey(req.get("startSessionId")) ? StubServer.ok(LAUNCH_RULE)
                : StubServer.fail(404, "unknown start session");
    }

    /** Records the real start type (and cause) of a start session. */
    private static Object runTypeReport(StubServer.Req req) {
        Map<String, String> session = SESSIONS.get(req.get("startSessionId"));
        if (session == null) {
            return StubServer.fail(404, "unknown start session");
        }
        session.put("realStartType", req.get("realStartType"));
        session.put("cause", req.get("cause"));
        return StubServer.ok(null);
    }

    private static Object dataReport(StubServer.Req req) {
        if (req.get("action").isEmpty() && req.get("inputType").isEmpty()) {
            return StubServer.fail(400, "action or inputType required");
        }
        REPORTS.add(new LinkedHashMap<>(req.params));
        return StubServer.ok(null);
    }

    /** Plugin (appId) or Y game hall (packageName) updates a test offers through "__stub/update-offer". */
    static final Set<String> UPDATE_OFFERS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * GET update check, a bare object: game resources (resType 3) are newer than verInt up to
     * gecVersion; no newer build of anything else (the plugin, appId 2, or the Y game hall) is served
     * unless a test offers one (then its file is the resource zip).
     */
    private static Object update(StubServer.Req req) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean newer = "3".equals(req.get("resType")) && req.getInt("verInt", 0) < gecVersion
                || req.get("resType").isEmpty() && (UPDATE_OFFERS.contains(req.get("appId")) || UPDATE_OFFERS.contains(req.get("packageName")));
        data.put("isUpdate", newer ? "Y" : "N");
        if (newer) {
            data.put("updateUrl", URLEncoder.encode(System.getProperty(StubServer.BASE_PROPERTY) + GEC_ZIP, "UTF-8"));
        }
        return data;
    }

    /** gec.json (version gecVersion, js engine, one resource file) and that file. */
    private static byte[] gecZip() throws IOException {
        String gec = "{\"version\":" + gecVersion + ",\"engine\":1,"
                + "\"resFiles\":[{\"name\":\"TVControl\",\"path\":\"res/TVControl.js\"}]}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("gec.json"));
            zip.write(gec.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("res/TVControl.js"));
            zip.write(("var TVControl = {version: " + gecVersion + "};\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** The whole envelope with the poll interval and the red point of the token's account. */
    private static Object messageQuery(StubServer.Req req) {
        Store.Account account = Store.byToken(req.get("userTk"));
        if (account == null) {
            return StubServer.fail(401, "token invalid");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cycleTime", "5");
        data.put("redFlag", RED_FLAGS.contains(account.xyAccount) ? "Y" : "N");
        return StubServer.ok(data);
    }

    /**
     * The start's endpoints: the game's off-line record (open for login and registration) and the
     * WeChat sign-in, which trades an authorization code for the login of the WeChat user "wx_" + code.
     */
    static void registerStart() {
        StubServer.routeUrl(ApiConstant.OFFLINE_GAME, req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("loginStatus", "1");
            data.put("registerStatus", "1");
            data.put("registerTextShow", "");
            data.put("imgUrl", "");
            return StubServer.ok(data);
        });
        StubServer.routeUrl(ApiConstant.USER_WE_CHAT_LOGIN, req -> {
            if (req.get("code").isEmpty()) {
                return StubServer.fail(400, "code missing");
            }
            String name = "wx_" + req.get("code");
            Store.Account account = Store.register(name, "");
            if (account == null) {
                account = Store.ACCOUNTS.get(name);
            }
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("xyAccount", account.xyAccount);
            login.put("gameNickName", account.nickName);
            login.put("loginType", 1);
            login.put("gameAccount", account.gameAccount);
            login.put("userTk", Store.newToken(account));
            return StubServer.ok(login);
        });
    }

    // ---- foundation (online config, anti-addiction heartbeat, red points) ----

    /** Online config entries (GAME_SIDEBAR_CONFIG_PARAMS) by key; each entry holds its "key". */
    static final Map<String, Map<String, Object>> ONLINE_CONFIG = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Anti-addiction answers by xyAccount (userLoginStatus 0 = may play on). */
    static final Map<String, Map<String, Object>> LOGIN_STATES = new ConcurrentHashMap<>();
    /** User-centre rows the server marks with a red point. */
    static final List<Map<String, Object>> RED_POINTS = new CopyOnWriteArrayList<>();

    /**
     * The foundation's endpoints and their test controls: "stub/online-config" (key, value = JSON
     * text of the entry, empty removes it) and "stub/login-state" (xyAccount, userLoginStatus,
     * message, timeRemaining).
     */
    static void registerFoundation() {
        String base = System.getProperty(StubServer.BASE_PROPERTY);
        java.lang.reflect.Type entryType = new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
        }.getType();
        String[][] defaults = {
                {"exitGame", "{\"status\":\"close\",\"channels\":[\"all\"],\"tv\":{\"imgUrl\":\"\",\"tvDescribe\":{\"all\":\"\"}},\"ph\":{\"imgUrl\":\"\",\"phDescribe\":{\"all\":\"\"}}}"},
                {"xy_notice", "{\"winSwitch\":{\"status\":\"close\",\"channels\":[\"all\"]},\"winSwitchPhone\":{\"status\":\"close\",\"channels\":[\"all\"]},"
                        + "\"qrSwitch\":{\"status\":\"open\",\"channels\":[\"all\"]},\"backgroundUrl\":{\"all\":\"" + base + "static/guide_bg.png\"},"
                        + "\"backgroundUrlPhone\":{\"all\":\"" + base + "static/guide_bg.png\"},\"qrCode\":{\"all\":\"" + base + "h5/index.html\"},"
                        + "\"showUIName\":[\"exitui\",\"layer_farm\"],\"skipbackgroundUrlPhone\":\"" + base + "h5/landing.html\"}"},
                {"counterPartHangUp", "{\"counterpartMode\":[\"单人副本\",\"组队副本\"],\"chapters\":[\"第一章\",\"第二章\"],"
                        + "\"checkPoints\":[{\"checkPoint\":[\"1-1\",\"1-2\",\"1-3\"]},{\"checkPoint\":[\"2-1\",\"2-2\"]}]}"},
        };
        for (String[] d : defaults) {
            Map<String, Object> entry = StubServer.GSON.fromJson(d[1], entryType);
            entry.put("key", d[0]);
            ONLINE_CONFIG.put(d[0], entry);
        }
        // every user-centre row is open (UserCenterDialog's own rules decide where it shows)
        for (String row : new String[] {"messageBox", "wallet", "points", "giftPackage", "coupon", "sync", "FAQ", "help",
                "questionnaire", "webActivity", "meetacg", "downPHGame", "moreGames", "share", "norlalorGames",
                "counterPartHangUp", "downwhole", "switchResolution", "cloud_gaming_membership", "gameBooster"}) {
            Map<String, Object> entry = ONLINE_CONFIG.computeIfAbsent(row, k -> new LinkedHashMap<>());
            entry.put("key", row);
            entry.put("open", true);
            entry.put("allowChannels", Collections.singletonList("all"));
        }
        // the pages of these rows show their link as a QR code; the help row shows the service QQ's
        for (String row : new String[] {"webActivity", "meetacg", "moreGames"}) {
            ONLINE_CONFIG.get(row).put("downloadUrl", base + "h5/" + row);
        }
        DEFAULT_CONFIG.put("serviceQQQr", base + "h5/serviceQQ");
        // the game MainActivity starts (app id 0) has one notice with a QR code
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("imageUrl", base + "static/guide_bg.png");
        notice.put("qrCodeUrl", base + "h5/index.html");
        NOTICES.put("0", new ArrayList<>(Collections.singletonList(notice)));
        for (String row : new String[] {"coupon", "giftPackage"}) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mainCode", row);
            item.put("isShow", "Y");
            RED_POINTS.add(item);
        }
        StubServer.routeUrl(ApiConstant.GAME_SIDEBAR_CONFIG_PARAMS,
                req -> StubServer.ok(new ArrayList<>(ONLINE_CONFIG.values())));
        StubServer.route("stub/online-config", req -> {
            if (req.get("value").isEmpty()) {
                ONLINE_CONFIG.remove(req.get("key"));
            } else {
                Map<String, Object> entry = StubServer.GSON.fromJson(req.get("value"), entryType);
                entry.put("key", req.get("key"));
                ONLINE_CONFIG.put(req.get("key"), entry);
            }
            return StubServer.ok("ok");
        });
        StubServer.routeUrl(ApiConstant.POST_LOGIN_STATE, req -> {
            Map<String, Object> state = LOGIN_STATES.get(req.get("xyAccount"));
            if (state == null) {
                state = new LinkedHashMap<>();
                state.put("userLoginStatus", 0);
                state.put("message", "");
            }
            return StubServer.ok(state);
        });
        StubServer.route("stub/login-state", req -> {
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("userLoginStatus", req.getInt("userLoginStatus", 0));
            state.put("message", req.get("message"));
            if (!req.get("timeRemaining").isEmpty()) {
                state.put("timeRemaining", req.getInt("timeRemaining", 0));
            }
            LOGIN_STATES.put(req.get("xyAccount"), state);
            return StubServer.ok("ok");
        });
        StubServer.routeUrl(ApiConstant.GET_RED_POINT, req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", RED_POINTS);
            return StubServer.ok(data);
        });
        StubServer.route("static/guide_bg.png", req -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 36,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return StubServer.Reply.bytes(out.toByteArray());
        });
    }
}
