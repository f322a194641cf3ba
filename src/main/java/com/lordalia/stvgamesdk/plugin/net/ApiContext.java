/*
 * Builds one per-process set of request headers and caches it in a map, tied to the application
 * context the first caller supplies. getHeaders fills the cache only when it is empty and hands
 * out a copy, and reset empties it so the next getHeaders rebuilds the block with the current
 * token and cloud user name. makeHead gathers values from DatConfigManager, PreferenceUitl, the
 * package info, the display metrics and DeviceState, and joins them as key=value pairs through
 * add.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.HashMap;
import java.util.Map;

/**
 * The request headers of the plugin's server calls: "User-Agent" and "HEAD", a {key=value&...} block
 * of the game (DatConfigManager), the device and the signed-in user (the token and cloud user name
 * that bean.InitInfo saves). Built once and kept until {@link #reset()} (after a login).
 */
public class ApiContext {
    private static ApiContext instance;

    private final Context mContext;
    private final Map<String, String> mHeaders = new HashMap<>();

    private ApiContext(Context ctx) {
        // The application context is kept so the long-lived singleton holds no Activity; ctx
        // itself is used only when getApplicationContext returns null.
        mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Only the first caller's context is used; ctx passed on later calls is ignored.
     */
    public static synchronized ApiContext getInstance(Context ctx) {
        if (instance == null) {
            instance = new ApiContext(ctx);
        }
        return instance;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPluginAppId(Context context, int appId) {
        // Gives the decimal text of appId, e.g. 42 gives "42".
        return String.valueOf(appId);
    }

    public synchronized Map<String, String> getHeaders() {
        // An empty map means "not built yet", so the first call after reset rebuilds the HEAD
        // block with fresh preference values.
        if (mHeaders.isEmpty()) {
            mHeaders.put("User-Agent", "User-Agent");
            mHeaders.put("HEAD", makeHead());
        }
        // A copy is returned so callers that add or change headers never alter the cached map.
        return new HashMap<>(mHeaders);
    }

    public synchronized void reset() {
        mHeaders.clear();
    }

    private String makeHead() {
        DatConfigManager config = DatConfigManager.getInstance();
        PreferenceUitl prefs = PreferenceUitl.getInstance(mContext);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // A null or empty appid becomes "0", and the same value is later used for sdkId.
        String appId = TextUtils.isEmpty(config.getAppid()) ? "0" : config.getAppid();
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String versionName = "";
        int versionCode = 0;
        // If the package lookup fails, versionName stays "" and versionCode stays 0, and the
        // header is still built.
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception ignored) {
        }
        StringBuilder sb = new StringBuilder("{");
        add(sb, "appName", config.getAppName());
        add(sb, "appId", appId);
        add(sb, "deviceType", DensityUtil.isTvOption(mContext) ? "1" : "0");
        add(sb, "os", "android");
        add(sb, "xyCount", prefs.getString("xyCloudUserName", ""));
        add(sb, "vCode", versionCode);
        // min and max make sw the short side and sh the long side whatever the orientation, e.g.
        // 1920x1080 in landscape gives sw=1080 and sh=1920.
        add(sb, "sw", Math.min(dm.widthPixels, dm.heightPixels));
        add(sb, "sh", Math.max(dm.widthPixels, dm.heightPixels));
        add(sb, "imei", deviceId);
        add(sb, "manufacturer", Build.MANUFACTURER);
        // Spaces in the model become underscores, e.g. "Mi Box 4" gives "Mi_Box_4".
        add(sb, "md", DeviceState.getPhoneModel().replaceAll(" ", "_"));
        add(sb, "pf", Build.VERSION.SDK_INT);
        add(sb, "pfInt", Build.VERSION.SDK_INT);
        add(sb, "apkVerInt", versionName);
        add(sb, "osVersion", getSystemVersion());
        add(sb, "platform", "android");
        add(sb, "sdk", Build.VERSION.SDK_INT);
        add(sb, "ver", "100");
        add(sb, "verInt", "100");
        add(sb, "sdkVer", PluginConstants.SDK_VERSION_NAME);
        add(sb, "sdkVerInt", PluginConstants.SDK_VERSION_CODE);
        String token = prefs.getString("userTk", "");
        // token and userTk are sent only once a token is saved; before login both keys are left
        // out.
        if (!TextUtils.isEmpty(token)) {
            add(sb, "token", token);
            add(sb, "userTk", token);
        }
        add(sb, "devicesId", deviceId);
        add(sb, "rom", DeviceState.getInternalSpace(mContext, "totalSpace"));
        add(sb, "ram", DeviceState.getTotalMemory(mContext));
        add(sb, "cpu", DeviceState.getCpuString());
        add(sb, "ds", DeviceState.getScreenInches(mContext));
        add(sb, "dp", DeviceState.getScreenScale(mContext));
        // sdkId is written last without add, so the block ends "...&sdkId=0}" with no trailing
        // '&'.
        sb.append("sdkId=").append(appId).append("}");
        return sb.toString();
    }

    private static void add(StringBuilder sb, String key, Object value) {
        // The value goes through StringBuilder.append(Object), so null is written as "null" and
        // nothing is escaped.
        sb.append(key).append('=').append(value).append('&');
    }
}
