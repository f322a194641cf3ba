package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Mobile number input: strips the display spaces and checks for an 11-digit mainland number.
 */
public class PhoneFormatCheckUtils {

    public static String formatPhoneNum(String phone) {
        return phone == null ? "" : phone.replaceAll("\\s", "");
    }

    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
