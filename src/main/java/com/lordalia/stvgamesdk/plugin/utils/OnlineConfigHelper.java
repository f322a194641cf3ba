package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's online config (GAME_SIDEBAR_CONFIG_PARAMS): a list of entries, each with a "key". The
 * side-bar rows read them as {@link MainConfigNew}; other keys ("exitGame", "xy_notice",
 * "counterPartHangUp") are read whole, as the JSON text of their entry. The last answer is cached
 * in the preferences, so a failed request still leaves the previous config.
 */
public class OnlineConfigHelper {
    private static final String TAG = "OnlineConfigHelper";
    private static final String PREF_CACHE = "online_config_params";
    private static final OnlineConfigHelper INSTANCE = new OnlineConfigHelper();
    private static final Gson GSON = new Gson();

    private Map<String, String> params = new HashMap<>();
    private List<MainConfigNew> configs = new ArrayList<>();

    public static OnlineConfigHelper getInstance() {
        return INSTANCE;
    }

    public void requestOnlineConfigParams() {
        requestOnlineConfigParams(null);
    }

    /** Fetches the config; the callback (may be null) gets the entries or the error. */
    public void requestOnlineConfigParams(final JsonCallback<List<MainConfigNew>> callback) {
        Map<String, String> form = new HashMap<>();
        form.put("appId", DatConfigManager.getInstance().getAppid());
        Api.request(ApiConstant.GAME_SIDEBAR_CONFIG_PARAMS, form, new JsonCallback<JsonArray>() {
            @Override
            public void onResponse(JsonArray entries) {
                String json = entries.toString();
                PreferenceUitl.getInstance(BaseApplication.getApplication()).saveString(PREF_CACHE, json);
                List<MainConfigNew> list = load(json);
                if (callback != null) {
                    callback.onResponse(list);
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "online config request failed: " + e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /** Takes entries handed in from outside as the current side-bar config. */
    public synchronized void initConfigOnlineData(List<MainConfigNew> list) {
        configs = new ArrayList<>(list);
    }

    /** Loads the config of the last good answer from the cache. */
    public void parseConfigOnlineCache() {
        String json = PreferenceUitl.getInstance(BaseApplication.getApplication()).getString(PREF_CACHE, null);
        if (json != null) {
            load(json);
        }
    }

    /** The JSON text of the entry key, or "" when there is none. */
    public String getOnlineConfigParams(String key) {
        synchronized (this) {
            if (params.isEmpty()) {
                List<MainConfigNew> kept = configs;
                parseConfigOnlineCache();
                if (!kept.isEmpty()) {
                    configs = kept;
                }
            }
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** The side-bar entries known now (from the last answer, the cache or initConfigOnlineData). */
    public synchronized List<MainConfigNew> getConfigList() {
        return Collections.unmodifiableList(configs);
    }

    private synchronized List<MainConfigNew> load(String json) {
        Map<String, String> map = new HashMap<>();
        List<MainConfigNew> list = new ArrayList<>();
        try {
            for (JsonElement e : GSON.fromJson(json, JsonArray.class)) {
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("key") && o.get("key").isJsonPrimitive()) {
                        map.put(o.get("key").getAsString(), o.toString());
                    }
                }
            }
            list = GSON.fromJson(json, new TypeToken<List<MainConfigNew>>() {
            }.getType());
        } catch (Exception e) {
            LOG.e(TAG, "bad online config: " + e);
        }
        params = map;
        configs = list;
        return list;
    }
}
