package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;

/**
 * Helpers of the account windows: password md5, random codes, input rules, dialing and money text
 * ({@link MoneyFormat#formatMoney(double)} gives two decimals).
 */
public class Util extends MoneyFormat {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Lower-case hex md5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** length random letters and digits. */
    public static String genSessCode(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** 6 to 20 letters or digits. */
    public static boolean isAccountLegal(String account) {
        return account != null && account.matches("[A-Za-z0-9]{6,20}");
    }

    /** 6 to 16 letters or digits. */
    public static boolean isPWDLegal(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
    }

    /** Opens the dialer with the number. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whole amounts without decimals ("6"), others with up to two ("6.5"). */
    public static String formatIntMoney(double money) {
        return new DecimalFormat("0.##").format(money);
    }
}
