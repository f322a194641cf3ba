/*
 * Keeps one shared configuration object. Its constructor reads the identity file once, and its
 * init fetches the game's parameters with an asynchronous POST. The answer is taken from its
 * "data" object (or from the whole body), then applied, cached in the preferences and reported on
 * the main thread. A failed request leaves whatever bean was loaded before, whether from memory or
 * from the cache. Feature getters go through bean(), so before any load they read an empty
 * ConfigBean instead of failing on null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The plugin's "Dat" configuration.
 * <p>
 * Its identity (the game's short app name and the server environment, the domain type) is known
 * before any request, because the config request's own URL depends on it: it is read from
 * files/sdk/config.properties, which the host writes with the plugin, with app name "" and domain 0
 * (production) when absent. The system property {@value #LOCAL_API_BASE_PROPERTY}, when it holds a
 * URL, is the one setting for a local run: it selects {@link #DOMAIN_LOCAL}, whose hosts all point
 * at that URL (the stand-in server on this machine).
 * <p>
 * The game's parameters come from the config server at {@link #init} and are cached in the
 * preferences, so that a failed request still leaves the last good ones.
 */
public class DatConfigManager {
    /**
     * getLocalApiBase reads this property on every call, so setting it at runtime changes
     * getDomainType from then on.
     */
    public static final String LOCAL_API_BASE_PROPERTY = "stv.apiBase";
    /**
     * getDomainType returns this whenever a local base URL is set, whatever the properties file
     * says.
     */
    public static final int DOMAIN_LOCAL = 3;

    /**
     * Preferences key under which the last applied "data" object is stored as JSON text.
     */
    private static final String PREF_CONFIG_CACHE = "dat_config_bean";

    private static DatConfigManager instance;

    private String appName = "";
    /**
     * Stays 0 when the file is absent or its key is missing, and is reset to 0 on any read error.
     * With appName=x and domainType=abc, appName stays "x" and domainType falls back to 0.
     */
    private int domainType;
    private String appid;
    /**
     * Null until the cache or a fresh answer has been parsed.
     */
    private ConfigBean configBean;
    /**
     * Set only after a fresh answer has been applied; loading the cached copy alone leaves it
     * false.
     */
    private boolean initSuccess;

    public interface ConfigCallback {
        void onSuccess(Bundle result);

        void onFailed();
    }

    private DatConfigManager() {
        try {
            Context app = BaseApplication.getApplication();
            // Without an application there is no file to read, so both defaults stand.
            File cfg = app == null ? null : new File(app.getFilesDir(), "sdk/config.properties");
            if (cfg != null && cfg.isFile()) {
                Properties p = new Properties();
                try (InputStream in = new FileInputStream(cfg)) {
                    p.load(in);
                }
                appName = p.getProperty("appName", "");
                // The value is trimmed before parsing, so "2 " gives 2, while "abc" throws
                // NumberFormatException, which the catch below turns into 0.
                domainType = Integer.parseInt(p.getProperty("domainType", "0").trim());
            }
        } catch (Throwable e) {
            // never throw: ApiConstant's static initialisers read this
            domainType = 0;
        }
    }

    public static synchronized DatConfigManager getInstance() {
        if (instance == null) {
            instance = new DatConfigManager();
        }
        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public int getDomainType() {
        return TextUtils.isEmpty(getLocalApiBase()) ? domainType : DOMAIN_LOCAL;
    }

    /** The base URL of the local server (ending in "/"), or "" when none is set. */
    public String getLocalApiBase() {
        String base = System.getProperty(LOCAL_API_BASE_PROPERTY);
        if (base == null || !base.startsWith("http")) {
            return "";
        }
        return base.endsWith("/") ? base : base + "/";
    }

    public String getAppid() {
        return appid;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Loads the game's parameters for appId. onSuccess after a fresh answer; onFailed otherwise, with
     * the cached parameters (if any) left in getConfigBean. Both on the main thread.
     */
    public void init(Activity activity, String appId, final ConfigCallback callback) {
        // The id is stored before the request, so getAppid returns it even when the request fails.
        this.appid = appId;
        final Context context = activity.getApplicationContext();
        final PreferenceUitl prefs = PreferenceUitl.getInstance(context);
        String cached = prefs.getString(PREF_CONFIG_CACHE, null);
        // The cache is read only when nothing is in memory yet. Unparsable cached text leaves the
        // bean null.
        if (configBean == null && !TextUtils.isEmpty(cached)) {
            configBean = parse(cached);
        }
        // OkHttp calls back on a background thread, so results are posted to the main looper, and
        // all state changes happen there.
        final Handler main = new Handler(Looper.getMainLooper());
        // A null appId is sent as an empty field, and appName is the value read from the
        // properties file.
        Request request = new Request.Builder().url(ApiConstant.DAT_CONFIG_PARAMS)
                .post(new FormBody.Builder().add("appId", appId == null ? "" : appId).add("appName", appName).build())
                .build();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                LOG.e("DatConfigManager", "config request failed: " + e);
                // On a network failure the bean loaded earlier, if any, is left untouched.
                main.post(callback::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ConfigBean bean = null;
                String data = null;
                try {
                    // A non-success status or a missing body leaves bean null, which leads to
                    // onFailed.
                    if (response.isSuccessful() && response.body() != null) {
                        JsonElement root = JsonParser.parseString(response.body().string());
                        // {"code":0,"data":{...}} yields the inner object, while a body without
                        // "data" is used whole. A JSON null under "data" is not an object and
                        // counts as failure.
                        JsonElement d = root.isJsonObject() && root.getAsJsonObject().has("data")
                                ? root.getAsJsonObject().get("data") : root;
                        if (d != null && d.isJsonObject()) {
                            data = d.toString();
                            bean = parse(data);
                        }
                    }
                } catch (Exception e) {
                    LOG.e("DatConfigManager", "bad config answer: " + e);
                } finally {
                    // Closing in finally releases the connection whatever the parsing did.
                    response.close();
                }
                final ConfigBean result = bean;
                final String json = data;
                // Applying the result on the main thread means main-thread readers see the new
                // bean and initSuccess together with the callback.
                main.post(() -> {
                    if (result == null) {
                        callback.onFailed();
                        return;
                    }
                    configBean = result;
                    initSuccess = true;
                    // Only the "data" object is cached, so parse(cached) on the next start reads
                    // the same shape.
                    prefs.saveString(PREF_CONFIG_CACHE, json);
                    Bundle b = new Bundle();
                    // The "config" entry of the Bundle carries the same JSON text that was cached.
                    b.putString("config", json);
                    callback.onSuccess(b);
                });
            }
        });
    }

    /**
     * Any Gson error returns null, which callers treat as no configuration.
     */
    private static ConfigBean parse(String json) {
        try {
            return new Gson().fromJson(json, ConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "1", "Y" and "true" (with "y" and "true" in any case) count as on. Null, "0", "N" and "yes"
     * count as off.
     */
    private static boolean on(String value) {
        return "1".equals(value) || "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Returns an empty ConfigBean when nothing has been loaded, so getters can be called before
     * init.
     */
    private ConfigBean bean() {
        return configBean != null ? configBean : new ConfigBean();
    }

    /**
     * Null fields come back as "", so callers never receive null from the string getters.
     */
    private static String str(String value) {
        return value == null ? "" : value;
    }

    /**
     * Each getter reads the current bean on every call, so it reflects the most recently applied
     * answer, or the cached one when no fresh answer has arrived.
     */
    public boolean isUserInstrumentation() {
        return on(bean().userInstrumentation);
    }

    public boolean isIgnoreKeyEvent() {
        return on(bean().ignoreKeyEvent);
    }

    public boolean isZhaoShangPayOpen() {
        return on(bean().zhaoShangPayOpen);
    }

    public boolean hasWXLaunchMiniProgram() {
        return on(bean().wxLaunchMiniProgram);
    }

    public boolean isUseXYEnterbtn() {
        return on(bean().useXYEnterbtn);
    }

    public boolean isCouponOpen() {
        return on(bean().couponOpen);
    }

    public boolean isQqLogin() {
        return on(bean().qqLogin);
    }

    public boolean isRemoteInputOpened() {
        return on(bean().remoteInputOpened);
    }

    public boolean improveInfomation() {
        return on(bean().improveInfomation);
    }

    public boolean ishidePayWithoutLogin() {
        return on(bean().hidePayWithoutLogin);
    }

    public String getXYPayAppid() {
        return str(bean().xyPayAppid);
    }

    public String getWxAppId() {
        return str(bean().wxAppId);
    }

    public String getQqAppId() {
        return str(bean().qqAppId);
    }

    public String getServiceQQQr() {
        return str(bean().serviceQQQr);
    }

    public String getServiceQQ() {
        return str(bean().serviceQQ);
    }

    public String getServiceQQKey() {
        return str(bean().serviceQQKey);
    }

    public String getServicePhoneNumber() {
        return str(bean().servicePhoneNumber);
    }

    public String getGameCustomerQQ() {
        return str(bean().gameCustomerQQ);
    }

    public String getAliQRPayChannel() {
        return str(bean().aliQRPayChannel);
    }

    public String getTencentQRChannel() {
        return str(bean().tencentQRChannel);
    }

    public String getWxPayChannel() {
        return str(bean().wxPayChannel);
    }

    public String getAliPhonePayChannel() {
        return str(bean().aliPhonePayChannel);
    }

    public String getQQPayChannel() {
        return str(bean().qqPayChannel);
    }

    public String getHBFQPayChannel() {
        return str(bean().hbfqPayChannel);
    }

    public String getHBPayChannel() {
        return str(bean().hbPayChannel);
    }
}
