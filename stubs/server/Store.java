/*
 * Part of the stand-in backend (see StubServer): the in-memory accounts that every area's routes
 * share. Areas keep their other data in their own routes class.
 */
package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** One account of the stand-in backend. */
    public static class Account {
        public String account;
        /** md5 of the password, lower-case hex, as the plugin sends it. */
        public String password;
        public String phone = "";
        public String nickName;
        public String xyAccount;
        public String gameAccount;
        public String userTk;
        public boolean visitor;
        public double yCoin;
        public int score;
        public int certification;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    /** The last code sent to each phone number. */
    public static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    /** A new account, or null when the name is taken. */
    public static synchronized Account register(String name, String md5Password) {
        if (name == null || name.isEmpty() || ACCOUNTS.containsKey(name)) {
            return null;
        }
        Account a = new Account();
        a.account = name;
        a.password = md5Password;
        a.nickName = name;
        a.xyAccount = name;
        a.gameAccount = "g_" + name;
        ACCOUNTS.put(name, a);
        return a;
    }

    public static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** Gives the account a fresh token (the old one stops working) and returns it. */
    public static synchronized String newToken(Account a) {
        if (a.userTk != null) {
            BY_TOKEN.remove(a.userTk);
        }
        a.userTk = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(a.userTk, a);
        return a.userTk;
    }

    /** The account of a token, or null. */
    public static Account byToken(String token) {
        return token == null ? null : BY_TOKEN.get(token);
    }

    public static synchronized void logout(Account a) {
        if (a.userTk != null) {
            BY_TOKEN.remove(a.userTk);
            a.userTk = null;
        }
    }
}
