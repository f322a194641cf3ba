/*
 * Provides OkHttp 2 clients with fixed timeouts and builds GET URLs whose parameter values are
 * UTF-8 form-encoded. The class holds no state and cannot be instantiated.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkhttpClientUtil {
    public static final int TIMEOUT_CONNECTION = 15;
    public static final int TIMEOUT_READ = 30;
    public static final int TIMEOUT_WRITE = 10;

    private OkhttpClientUtil(){

    }

    /**
     * Creates a new client on each call, with 15 s connect, 30 s read and 10 s write timeouts.
     */
    public static OkHttpClient getHttpClient(){
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_READ,TimeUnit.SECONDS);
        client.setWriteTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS);
        return client;
    }

    public static String makeGetUrl(String baseUrl, Map<String, Object> paramsMap) {
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        if (urlBuilder.indexOf("?") < 0)
            urlBuilder.append('?');
        for (String key : paramsMap.keySet()) {
            urlBuilder.append('&');
            urlBuilder.append(key);
            urlBuilder.append('=');
            urlBuilder.append(encodeValue(paramsMap.get(key)));
        }
        // 去掉 ? 后多余的 &
        return urlBuilder.toString().replace("?&", "?");
    }

    /**
     * Form encoding turns a space into '+', and a null value is sent as the text "null".
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
