package com.lordalia.stvgamesdk.plugin.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HTTP dates of the download framework.
 */
public class DateUtil {

    /**
     * Milliseconds of an HTTP Last-Modified value (RFC 1123), or -1 when it is absent or no date.
     */
    public static long parseHttpLastModifyHeader(String value) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(value).getTime();
        } catch (Exception e) {
            return -1;
        }
    }
}
