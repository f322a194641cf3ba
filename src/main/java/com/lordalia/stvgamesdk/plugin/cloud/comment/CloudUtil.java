package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * How this package runs in cloud gaming, read from the plugin's preferences (written by the host
 * or a test):
 * "cloud_property" = package kind: "stream" (the TV client that shows a cloud-rendered game),
 * "cloud" (running inside the cloud instance), "sub_pack" / "sub_pack_stream" (resource
 * sub-packages; the latter runs as stream while "cloud_low_power" is set), empty = whole native
 * package. Also "cloud_type" (shown in the runtime info), "cloud_sdk_type" (stream SDK chosen for
 * this run) and "cloud_support_double" (prices with decimals). Nothing set = native game.
 */
public class CloudUtil {
    public static final String PROPERTY = "cloud_property";
    public static final String TYPE = "cloud_type";
    public static final String SDK_TYPE = "cloud_sdk_type";
    public static final String LOW_POWER = "cloud_low_power";
    public static final String SUPPORT_DOUBLE = "cloud_support_double";

    private static PreferenceUitl prefs() {
        Context context = Launcher.activity != null ? Launcher.activity : BaseApplication.getApplication();
        return context == null ? null : PreferenceUitl.getInstance(context);
    }

    private static String getString(String key, String def) {
        PreferenceUitl prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    private static boolean getBoolean(String key) {
        PreferenceUitl prefs = prefs();
        return prefs != null && prefs.getBoolean(key, false);
    }

    /** The package kind; "" for a whole native package. */
    public static String getCloudPropert() {
        return getString(PROPERTY, "");
    }

    public static boolean isStreamApp() {
        String property = getCloudPropert();
        return "stream".equals(property) || ("sub_pack_stream".equals(property) && getBoolean(LOW_POWER));
    }

    public static boolean isCloud() {
        return "cloud".equals(getCloudPropert());
    }

    public static boolean isSubPackage() {
        return getCloudPropert().startsWith("sub_pack");
    }

    public static boolean isSupprotDoublePrice() {
        return getBoolean(SUPPORT_DOUBLE);
    }

    public static String getCloudType() {
        return getString(TYPE, null);
    }

    public static void clearSdkType() {
        PreferenceUitl prefs = prefs();
        if (prefs != null) {
            prefs.remove(SDK_TYPE);
        }
    }

    /** true: a sub_pack_stream package runs as stream from the next start on; false: natively. */
    public static void setLowPowerCache(boolean lowPower) {
        PreferenceUitl prefs = prefs();
        if (prefs != null) {
            prefs.saveBoolean(LOW_POWER, lowPower);
        }
    }

    /** The subject (company) name shown for an app id. */
    public static String getAppNameByAppId(String appId) {
        return String.valueOf(SubjectManager.KDYG).equals(appId) ? "蕉玩科技" : "小y科技";
    }

    public static int getAppid(Context context) {
        return Launcher.mAppId;
    }

    public static String getChannelName(Context context) {
        return TextUtils.isEmpty(Launcher.mChannel) ? "" : Launcher.mChannel;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
