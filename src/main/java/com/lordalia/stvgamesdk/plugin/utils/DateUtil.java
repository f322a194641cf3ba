/*
 * Formats dates to day or minute texts and parses texts back into dates using a fixed set of
 * patterns. A new formatter is built on every call, so no formatter instance is shared between
 * threads.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the windows: days ("yyyy-MM-dd") and times ("yyyy-MM-dd HH:mm").
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /** Today, e.g. "2024-05-01". */
    public static String currDay() {
        return formatDate(new Date());
    }

    public static String formatDate(Date date) {
        return formatDate(date, DAY);
    }

    public static String formatDate(Date date, String pattern) {
        // A null date gives "" rather than an exception.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when none fits. */
    public static Date toDateTime(String text) {
        if (text == null) {
            return null;
        }
        // Patterns are tried longest first because parse(String) ignores trailing text. Trying
        // "yyyy-MM-dd" first would accept a full timestamp and drop its time, while "...HH:mm:ss"
        // fails on a text that lacks seconds and falls through to the next pattern.
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", DATE_TIME, DAY}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
