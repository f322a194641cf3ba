package com.lordalia.stvgamesdk.plugin.utils;

import java.util.UUID;

/**
 * Ids and digests for orders and statistics.
 */
public class Encrypt {

    /** 16 random hex characters. */
    public static String getUUID16() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** Lower-case hex MD5 of the text; "" for null. */
    public static String encryptToMD5(String text) {
        return text == null ? "" : Util.md5(text);
    }
}
