package com.lordalia.stvgamesdk.plugin.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Holds the plugin's one okhttp3 client (the one Launcher builds, with the HTTP log interceptor when
 * the log window is on) and builds form posts whose callbacks run on the main thread.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    public static OkHttpClient getOkHttpClient() {
        return getInstance().client;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
