package com.lordalia.stvgamesdk.plugin.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL decoding without checked exceptions: an unknown charset gives the text back unchanged.
 */
public class EnDecoder {

    public static String urlDecode(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
