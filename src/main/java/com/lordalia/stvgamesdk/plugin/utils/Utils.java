package com.lordalia.stvgamesdk.plugin.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * Assorted helpers of the SDK: app version, operator, MAC, text limits, the phone-input page and
 * the web session. No method throws; unknown values come back empty.
 */
public class Utils {
    private static final String TAG = "Utils";

    public static String appVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int appVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The SIM operator's name, "" without one. */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Logs the last known network location when the permission is granted. */
    public static void initLocationInfo() {
        try {
            Context context = BaseApplication.getApplication();
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                LOG.i(TAG, "location " + location.getLatitude() + "," + location.getLongitude());
            }
        } catch (Exception e) {
            LOG.e(TAG, "location " + e);
        }
    }

    /** text cut to at most maxLen characters; null stays null. */
    public static String getlimitString(String text, int maxLen) {
        if (text == null || text.length() <= maxLen) {
            return text;
        }
        return text.substring(0, maxLen);
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** Ends the signed-in web session of the SDK's pages (their session cookies). */
    public static void clearSessionId() {
        try {
            CookieManager.getInstance().removeSessionCookies(null);
        } catch (Throwable e) {
            LOG.e(TAG, "clearSessionId " + e);
        }
    }

    /** The phone page, opened from a QR code, through which the user types into this TV for id. */
    public static String getInputUrl(String id) {
        return ApiConstant.USER_PULSE + "syhd-game-sdk/crossScreen/input.html?eventId=" + id;
    }

    /** Whether customer service contacts are configured for this game. */
    public static boolean showServicesInfo() {
        DatConfigManager config = DatConfigManager.getInstance();
        return !TextUtils.isEmpty(config.getServiceQQ()) || !TextUtils.isEmpty(config.getServicePhoneNumber());
    }

    /** The game's name on the servers (the Dat app name), else the package name. */
    public static String getAPPName(Context context) {
        String name = DatConfigManager.getInstance().getAppName();
        return TextUtils.isEmpty(name) ? context.getPackageName() : name;
    }
}
