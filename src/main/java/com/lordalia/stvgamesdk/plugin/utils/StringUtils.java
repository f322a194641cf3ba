package com.lordalia.stvgamesdk.plugin.utils;

/**
 * String helpers of the windows.
 */
public class StringUtils {

    /** True for null, "" and blanks only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Masks the middle of s with '*', keeping head chars in front and tail chars at the end, e.g.
     * ("13812345678", 3, 4) gives "138****5678". Too short a text is returned unchanged.
     */
    public static String getStarString3(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }
}
