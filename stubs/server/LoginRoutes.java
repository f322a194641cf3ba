/*
 * Part of the stand-in backend (see StubServer): the sign-in endpoints. Accounts live in Store: an
 * account signs in with its own password (md5) only, an SMS code is checked against the last one
 * sent to the phone (Store.SMS_CODES, which a test reads), and a login token maps back to its
 * account (each login gives a new one, which ends the older one). Test routes: "__stub/login/scanQr"
 * (ticket, account) confirms a QR login or binding as if a phone had scanned it,
 * "__stub/login/input" (eventId, content) is text typed on the phone for the TV, "__stub/login/
 * switch" (certificationOpen, mustCertification, payLimitOpen, giftBag) sets the real-name switch
 * and the login gift.
 */
package server;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import static server.UserCenterRoutes.map;

class LoginRoutes {
    private static final Random RANDOM = new Random();
    /** QR tickets: the account that confirmed a login, or the account a binding is for. */
    private static final Map<String, QrTicket> TICKETS = new ConcurrentHashMap<>();
    /** Text typed on a phone for each remote-input event id, oldest first. */
    private static final Map<String, ConcurrentLinkedQueue<String>> INPUTS = new ConcurrentHashMap<>();
    private static final Map<String, Object> SWITCH = new ConcurrentHashMap<>();
    /** The picture every account has as its head portrait (a 1x1 PNG). */
    private static final byte[] AVATAR_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGMwnvn/PwAFmQLLFOU//QAAAABJRU5ErkJggg==");

    private static class QrTicket {
        final String kind;
        Store.Account account;
        boolean scanned;

        QrTicket(String kind, Store.Account account) {
            this.kind = kind;
            this.account = account;
        }
    }

    static void register() {
        SWITCH.put("certificationOpen", 0);
        SWITCH.put("mustCertification", 0);
        SWITCH.put("payLimitOpen", 0);
        SWITCH.put("giftBag", 0);

        StubServer.routeUrl(ApiConstant.AUTO_LOGIN, req -> {
            Store.Account a = Store.byToken(req.get("userTk"));
            return a == null ? StubServer.fail(574, "登录已失效，请重新登录") : StubServer.ok(result(a, a.userTk, 0));
        });
        StubServer.routeUrl(ApiConstant.XY_PASSWORD_LOGIN, req -> {
            Store.Account a = passwordAccount(req);
            return a == null ? StubServer.fail(403, "账号或密码错误")
                    : StubServer.ok(login(a, "phone".equals(req.get("type")) ? 2 : 0));
        });
        StubServer.routeUrl(ApiConstant.SEND_MESSAGE_SECOND, req -> {
            String phone = req.get("phone");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail(400, "手机号格式不正确");
            }
            Store.SMS_CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return StubServer.ok(map("phone", phone, "type", req.get("type")));
        });
        StubServer.routeUrl(ApiConstant.MESSAGE_LOGIN, req -> {
            String phone = req.get("phone");
            if (!takeCode(phone, req.get("code"))) {
                return StubServer.fail(403, "验证码错误");
            }
            Store.Account a = Store.byPhone(phone);
            if (a == null) {
                a = Store.register(phone, "");
                a.phone = phone;
            }
            a.extra.put("phonePwd", req.get("password"));
            return StubServer.ok(login(a, 2));
        });
        StubServer.routeUrl(ApiConstant.GET_XY_REGISTER, req -> {
            String name = req.get("account");
            if (!name.matches("[A-Za-z0-9]{6,20}") || req.get("password").isEmpty()) {
                return map("flag", "1001");
            }
            Store.Account a = Store.register(name, req.get("password"));
            return a == null ? map("flag", "1004") : map("flag", "success", "xyAccount", a.xyAccount);
        });
        StubServer.routeUrl(ApiConstant.ADD_USER_INVITATION_RECORD, req -> {
            Store.Account a = byXyAccount(req.get("xyAccount"));
            if (a == null) {
                return StubServer.fail(404, "账号不存在");
            }
            a.extra.put("invitationCode", req.get("userInvitationCode"));
            return StubServer.ok(map("xyAccount", a.xyAccount));
        });
        StubServer.routeUrl(ApiConstant.IS_XY_ACCOUNT_EXIT, req -> {
            Store.Account a = byNameOrPhone(req.get("account"));
            return a == null ? map("flag", "fail") : map("flag", "success", "isExist", !a.phone.isEmpty(),
                    "phone", a.phone, "protectSet", a.extra.get("protect") != null);
        });
        StubServer.routeUrl(ApiConstant.CHECK_SMS_CODE, req -> {
            String code = Store.SMS_CODES.get(req.get("phone"));
            return code != null && code.equals(req.get("code")) ? map("flag", "success")
                    : map("flag", "403", "resultMessage", "验证码错误");
        });
        StubServer.routeUrl(ApiConstant.SET_NEW_PWD_BYCODE, req -> {
            Store.Account a = byNameOrPhone(req.get("account"));
            if (a == null || !a.phone.equals(req.get("phone")) || !takeCode(req.get("phone"), req.get("code"))) {
                return map("flag", "403", "resultMessage", "验证码错误");
            }
            a.password = req.get("password");
            return map("flag", "success");
        });
        StubServer.routeUrl(ApiConstant.SET_NEW_PWD_BYPROTECT, req -> {
            Store.Account a = UserCenterRoutes.PROTECT_TOKENS.remove(req.get("pToken"));
            if (a == null) {
                return map("flag", "401", "resultMessage", "验证已失效，请重新回答密保问题");
            }
            a.password = req.get("password");
            return map("flag", "success");
        });
        StubServer.routeUrl(ApiConstant.PHONE_BIND, req -> {
            Store.Account a = byXyAccount(req.get("xyAccount"));
            String phone = req.get("phone");
            Store.Account owner = Store.byPhone(phone);
            String code = Store.SMS_CODES.get(phone);
            if (a == null) {
                return map("flag", "401", "resultMessage", "请先登录");
            } else if (owner != null && owner != a) {
                return map("flag", "408");
            } else if (code == null) {
                return map("flag", "402");
            } else if (!takeCode(phone, req.get("code"))) {
                return map("flag", "403");
            }
            a.phone = phone;
            return map("flag", "success");
        });
        StubServer.routeUrl(ApiConstant.USER_EXIT_LOGIN, req -> {
            Store.Account a = Store.byToken(req.get("userTk"));
            if (a != null) {
                Store.logout(a);
            }
            return map("flag", "200");
        });
        StubServer.routeUrl(ApiConstant.TRIPARTITE_LOGIN, req -> {
            String id = req.get("thirdPartyUserId");
            if (id.isEmpty()) {
                return StubServer.fail(400, "thirdPartyUserId missing");
            }
            return StubServer.ok(login(named("tp_" + id), 3));
        });
        StubServer.routeUrl(ApiConstant.CHECK_TOKEN, req -> Store.byToken(req.get("userTk")) == null
                ? StubServer.fail(401, "登录已失效") : StubServer.ok("valid"));

        // visitors
        StubServer.routeUrl(ApiConstant.GET_VISITOR_LOGIN, req -> StubServer.ok(login(visitor(req), 0)));
        StubServer.routeUrl(ApiConstant.fastLoginUrl, req -> {
            Store.Account a = visitor(req);
            return map("flag", "success", "bindFlag", 0, "userName", a.gameAccount, "userNickName", a.nickName,
                    "xyCloudUserName", a.xyAccount, "userTk", Store.newToken(a), "accessToken", a.userTk);
        });
        StubServer.routeUrl(ApiConstant.GET_XY_LOGIN, req -> {
            Store.Account a = passwordAccount(req);
            if (a == null) {
                return map("flag", "fail", "resultMessage", "账号或密码错误");
            }
            Store.newToken(a);
            return map("flag", "success", "xyCloudUserName", a.xyAccount, "userNickName", a.nickName);
        });
        StubServer.routeUrl(ApiConstant.GET_VISITOR_CHECKING_STATUS, req -> {
            Store.Account a = byXyAccount(req.get("xyAccount"));
            a = a != null ? a : Store.ACCOUNTS.get(req.get("xyAccount"));
            // 201: a bound account; 200: a visitor, whom the plugin then asks to bind.
            return a == null ? map("code", 404, "message", "账号不存在") : map("code", a.visitor ? 200 : 201);
        });
        StubServer.routeUrl(ApiConstant.GET_USER_NAME_VERIFICATION, req ->
                map("code", 200, "exists", Store.ACCOUNTS.containsKey(req.get("account")) ? 1 : 0));
        StubServer.routeUrl(ApiConstant.GET_VISITOR_ACCOUNT_BIND, LoginRoutes::bindVisitor);

        // QR login and binding, remote input
        StubServer.routeUrl(ApiConstant.GET_WX_QR, req -> ticket("wxLogin", null));
        StubServer.routeUrl(ApiConstant.appQrLoginInfo, req -> {
            QrTicket t = TICKETS.get(req.get("ticket"));
            if (t == null || !"wxLogin".equals(t.kind)) {
                return StubServer.fail(404, "二维码已失效");
            }
            if (!t.scanned) {
                return StubServer.fail(201, "等待扫码");
            }
            TICKETS.remove(req.get("ticket"));
            return StubServer.ok(login(t.account, 1));
        });
        StubServer.routeUrl(ApiConstant.GET_WEICHAT_BIND_QR, req -> bindTicket(req, "wxBind"));
        StubServer.routeUrl(ApiConstant.GET_WEICHAT_BIND, req -> bound(req, "wxBind"));
        StubServer.routeUrl(ApiConstant.GET_QQ_LOGIN_QR, req -> bindTicket(req, "qqBind"));
        StubServer.routeUrl(ApiConstant.GET_QQ_BIND, req -> bound(req, "qqBind"));
        StubServer.routeUrl(ApiConstant.GET_QQ_BIND_DATA, req -> {
            Store.Account a = Store.byToken(req.get("userTk"));
            if (a == null || req.get("openId").isEmpty()) {
                return StubServer.fail(401, "请先登录");
            }
            a.extra.put("qqBind", req.get("openId"));
            a.visitor = false;
            return StubServer.ok("bound");
        });
        StubServer.routeUrl(ApiConstant.GET_INPUT_INFO, req -> {
            ConcurrentLinkedQueue<String> q = INPUTS.get(req.get("eventId"));
            return StubServer.ok(q == null ? null : q.poll());
        });

        // real-name certification, gift bag, coupons reminder
        StubServer.routeUrl(ApiConstant.GET_SWITCH, req -> StubServer.ok(map(
                "certificationOpen", SWITCH.get("certificationOpen"), "mustCertification", SWITCH.get("mustCertification"),
                "payLimitOpen", SWITCH.get("payLimitOpen"),
                "mustCertificationNote", "根据防沉迷规定，未实名的玩家将不能登录游戏，请先完成实名认证",
                "notMustCertificationNote", "根据防沉迷规定，建议您完成实名认证")));
        StubServer.routeUrl(ApiConstant.CERTIFICATION_STATE, req -> {
            Store.Account a = byXyAccount(req.get("xyAccount"));
            return StubServer.ok(map("certification", a == null ? 0 : a.certification));
        });
        StubServer.routeUrl(ApiConstant.CERTIFICATION_REAL_NAME, LoginRoutes::realName);
        StubServer.routeUrl(ApiConstant.GET_USER_ID_CARD, req -> map("flag", "success", "age", req.get("age")));
        StubServer.routeUrl(ApiConstant.GIFT_BAG, req -> {
            Store.Account a = byGameAccount(req.get("userName"));
            if (a == null || !Integer.valueOf(1).equals(SWITCH.get("giftBag")) || a.extra.containsKey("giftBag")) {
                return map("status", 0);
            }
            String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            a.extra.put("giftBag", code);
            return map("status", 1, "giftName", "新手登录礼包", "giftContent", "金币x1000，体力x50", "giftCode", code);
        });
        StubServer.routeUrl(ApiConstant.GET_AVAILABLE_COUPON, req -> {
            Store.Account a = UserCenterRoutes.account(req);
            int n = a == null ? 0 : UserCenterRoutes.list(a, "coupons").size();
            return map("code", 200, "status", 1, "data", map("available", n > 0 ? 1 : 0, "msg", "您有" + n + "张代金券可以使用"));
        });

        StubServer.route("__stub/login/scanQr", req -> {
            QrTicket t = TICKETS.get(req.get("ticket"));
            if (t == null) {
                return StubServer.fail(404, "no such ticket");
            }
            if (t.account == null) {
                t.account = named(req.get("account").isEmpty() ? "wx_" + req.get("ticket") : req.get("account"));
            }
            t.scanned = true;
            return StubServer.ok(t.account.xyAccount);
        });
        StubServer.route("__stub/login/avatar.png", req -> StubServer.Reply.bytes(AVATAR_PNG));
        StubServer.route("__stub/login/input", req -> {
            INPUTS.computeIfAbsent(req.get("eventId"), k -> new ConcurrentLinkedQueue<>()).add(req.get("content"));
            return StubServer.ok("queued");
        });
        StubServer.route("__stub/login/switch", req -> {
            for (String key : SWITCH.keySet()) {
                if (!req.get(key).isEmpty()) {
                    SWITCH.put(key, req.getInt(key, 0));
                }
            }
            return StubServer.ok(SWITCH);
        });
    }

    static String avatarUrl() {
        return System.getProperty(StubServer.BASE_PROPERTY) + "__stub/login/avatar.png";
    }

    /** The LoginResult of a login: a new token for the account. */
    private static Map<String, Object> login(Store.Account a, int loginType) {
        return result(a, Store.newToken(a), loginType);
    }

    private static Map<String, Object> result(Store.Account a, String token, int loginType) {
        return map("xyAccount", a.xyAccount, "gameNickName", a.nickName, "loginType", loginType,
                "gameAccount", a.gameAccount, "userTk", token);
    }

    /** The account of a password login (by name, or "phone" type: the phone and its SMS-login password). */
    private static Store.Account passwordAccount(StubServer.Req req) {
        String password = req.get("password");
        if (password.isEmpty()) {
            return null;
        }
        if ("phone".equals(req.get("type"))) {
            Store.Account a = Store.byPhone(req.get("account"));
            return a != null && password.equals(a.extra.get("phonePwd")) ? a : null;
        }
        Store.Account a = Store.ACCOUNTS.get(req.get("account"));
        return a != null && password.equals(a.password) ? a : null;
    }

    /** Uses up the code sent to the phone when it is the given one. */
    private static boolean takeCode(String phone, String code) {
        return !code.isEmpty() && Store.SMS_CODES.remove(phone, code);
    }

    /** The account of that name, made (without password) when there is none. */
    private static Store.Account named(String name) {
        Store.Account a = Store.register(name, "");
        return a != null ? a : Store.ACCOUNTS.get(name);
    }

    static Store.Account byXyAccount(String xyAccount) {
        for (Store.Account a : Store.ACCOUNTS.values()) {
            if (a.xyAccount.equals(xyAccount)) {
                return a;
            }
        }
        return null;
    }

    private static Store.Account byGameAccount(String gameAccount) {
        for (Store.Account a : Store.ACCOUNTS.values()) {
            if (a.gameAccount.equals(gameAccount) || a.account.equals(gameAccount)) {
                return a;
            }
        }
        return null;
    }

    private static Store.Account byNameOrPhone(String name) {
        Store.Account a = Store.ACCOUNTS.get(name);
        return a != null ? a : Store.byPhone(name);
    }

    /** This device's visitor: the one it names (xyAccount) or had before (deviceId), else a new one. */
    private static Store.Account visitor(StubServer.Req req) {
        Store.Account a = byXyAccount(req.get("xyAccount"));
        if (a == null || !a.visitor) {
            for (Store.Account v : Store.ACCOUNTS.values()) {
                if (v.visitor && req.get("deviceId").equals(v.extra.get("deviceId"))) {
                    a = v;
                }
            }
        }
        if (a == null || !a.visitor) {
            String name;
            do {
                name = "yk" + (100000 + RANDOM.nextInt(900000));
                a = Store.register(name, "");
            } while (a == null);
            a.visitor = true;
            a.extra.put("deviceId", req.get("deviceId"));
        }
        return a;
    }

    /** Gives the signed-in visitor a name and password; its cloud account stays the same. */
    private static Object bindVisitor(StubServer.Req req) {
        Store.Account a = Store.byToken(req.get("userTk"));
        String name = req.get("account");
        if (a == null) {
            return map("code", 401, "message", "请先登录");
        }
        if (!name.matches("[A-Za-z0-9]{6,20}") || req.get("password").isEmpty()) {
            return map("code", 400, "message", "账号或密码格式不正确");
        }
        if (Store.ACCOUNTS.putIfAbsent(name, a) != null) {
            return map("code", 409, "exists", 1, "message", "用户名已存在");
        }
        Store.ACCOUNTS.remove(a.account, a);
        a.account = name;
        a.password = req.get("password");
        a.visitor = false;
        return map("code", 200, "message", "绑定成功");
    }

    private static Object ticket(String kind, Store.Account account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        TICKETS.put(ticket, new QrTicket(kind, account));
        String base = System.getProperty(StubServer.BASE_PROPERTY);
        return StubServer.ok(map("ticket", ticket, "qrUrl", base + "h5/qr?ticket=" + ticket));
    }

    private static Object bindTicket(StubServer.Req req, String kind) {
        Store.Account a = Store.byToken(req.get("userTk"));
        return a == null ? StubServer.fail(401, "请先登录") : ticket(kind, a);
    }

    private static Object bound(StubServer.Req req, String kind) {
        QrTicket t = TICKETS.get(req.get("ticket"));
        if (t == null || !kind.equals(t.kind)) {
            return StubServer.fail(404, "二维码已失效");
        }
        if (!t.scanned) {
            return StubServer.fail(201, "等待扫码");
        }
        TICKETS.remove(req.get("ticket"));
        t.account.extra.put(kind, true);
        t.account.visitor = false;
        return StubServer.ok("bound");
    }

    /** Checks the 18-digit ID number; the birth date in it makes the account adult (1) or minor (2). */
    private static Object realName(StubServer.Req req) {
        Store.Account a = Store.byToken(req.get("userTk"));
        String id = req.get("idCard");
        if (a == null) {
            return StubServer.fail(401, "请先登录");
        }
        if (req.get("realName").length() < 2 || !id.matches("\\d{17}[\\dX]")) {
            return StubServer.fail(400, "身份信息有误");
        }
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        String birth = id.substring(6, 14);
        String limit = String.format("%tY%<tm%<td", adult);
        a.certification = birth.compareTo(limit) <= 0 ? 1 : 2;
        return StubServer.ok(map("certification", a.certification));
    }
}
