/*
 * Builds and caches the request headers every ApiTask sends, chiefly a HEAD value that packs app
 * identity, device, screen, network, version and user-token fields into one brace-wrapped string
 * of key=value pairs joined by &. A single instance is created lazily and fills its headers before
 * it is published; getHeaders hands out copies and rebuilds after reset clears the cache. Screen
 * size is measured once and kept in static fields shared by the process.
 */
package com.lordalia.paylib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordalia.paylib.utils.DeviceState;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.paylib.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GpuGlServiceView;
import com.lordalia.stvgamesdk.plugin.utils.MacUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ApiContext {

      private final Context mContext;
      private final Map<String, String> mHeaders = new HashMap<String, String>();
      
      /**
       * volatile so the double-checked lookup in getInstance never sees an instance whose fields
       * are not yet visible.
       */
      private static volatile ApiContext mDfeapicontext = null;
      
      private static Object lock = new Object();

      private ApiContext(Context ctx) {
            mContext = ctx;
      }

      /**
       * Headers are built on the local instance before it is assigned, so any thread that sees a
       * non-null instance also sees filled headers. The context from the first call is kept as
       * given and later arguments are ignored.
       */
      public static ApiContext getInstance(Context ctx) {
            if (mDfeapicontext == null) {
                  synchronized (lock) {
                        if (mDfeapicontext == null) {
                              ApiContext instance = new ApiContext(ctx);
                              instance.initHeaders(ctx);
                              mDfeapicontext = instance;
                        }
                  }
            }
            return mDfeapicontext;
      }

      /**
       * Fills mHeaders with two entries, a literal User-Agent and the HEAD string; it can run
       * again from getHeaders after reset, replacing both.
       */
      @SuppressLint("NewApi")
      private void initHeaders(Context ctx) {
            DeviceState ds = DeviceState.get(ctx);

            final String imei = ds.getPhoneId();
            String deviceModel = DeviceState.getPhoneModel();
            // Spaces in the model become underscores, so "A B" is sent as "A_B".
            deviceModel = deviceModel.replaceAll(" ", "_");
            // Fixed version strings; they do not follow the app's real version, which goes into
            // the HEAD value separately as vCode and apkVerInt.
            final String ver = "100";
            final String verInt = "100";

            // Only the first two entries are read, as network type and extra network detail.
            String[] netState = NetworkUtils.getNetworkDetailState(ctx);

            mHeaders.put("User-Agent", "User-Agent");

            String head = makeHeadValue(imei, deviceModel, ver, verInt,
                        netState[0], netState[1]);
            mHeaders.put("HEAD", head);

            // the header carries the user token, so only its size is logged
            if (LOG.DEBUG)
                  LOG.CC("ApiContext.initHeaders head length="
                              + head.length());
      }

      /**
       * Concatenates the fields in a fixed order inside braces, each followed by &, except sdkId,
       * which closes the string, so the result looks like {appName=..&appId=..&...&sdkId=..}.
       * Values are appended as returned, without encoding.
       */
      private String makeHeadValue(String imei, String deviceModel, String ver,
                  String verInt, String netType, String netExtra) {
            String versionName = Utils.appVersionName(mContext);

            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("appName=");
            sb.append(Launcher.mAppName);
            sb.append("&");
            sb.append("appId=");
            sb.append(Launcher.mAppId);
            sb.append("&");

            sb.append("deviceType=");
            // 1 when DensityUtil judges the device to be a TV, otherwise 0.
            sb.append(DensityUtil.isTvOption(mContext) ? "1" : "0");
            sb.append("&");

            sb.append("os=");
            sb.append("android");
            sb.append("&");

            sb.append("xyCount=");
            sb.append(InitInfo.getXyCloudUsername(mContext));
            sb.append("&");

            sb.append("vCode=");
            sb.append("" + Utils.appVersionCode(mContext));
            sb.append("&");

            sb.append("sw=");
            // Width and height come from the static cache, measured on first use.
            sb.append(getScreenWidth());
            sb.append("&");

            sb.append("sh=");
            sb.append(getScreenHeight());
            sb.append("&");

            sb.append("imei=");
            sb.append(imei);
            sb.append("&");

            sb.append("mac");
            sb.append(NetworkUtils.getDeviceMac(mContext));
            sb.append("&");

            sb.append("manufacturer=");
            sb.append(Build.MANUFACTURER);
            sb.append("&");

            sb.append("md=");
            sb.append(deviceModel);
            sb.append("&");

            sb.append("pf=");
            sb.append(Build.VERSION.SDK);
            sb.append("&");

            sb.append("pfInt=");
            sb.append(Build.VERSION.SDK_INT);
            sb.append("&");

            sb.append("netType=");
            sb.append(netType);
            sb.append("&");

            sb.append("netExtra=");
            sb.append(netExtra);
            sb.append("&");

            sb.append("apkVerInt=");
            sb.append(versionName);
            sb.append("&");

            sb.append("ips=");
            sb.append(Utils.getOperator(mContext));
            sb.append("&");

            sb.append("osVersion=");
            sb.append(com.lordalia.stvgamesdk.plugin.net.ApiContext
                        .getSystemVersion());
            sb.append("&");

            sb.append("platform=");
            sb.append("android");
            sb.append("&");

            sb.append("sdk=");
            sb.append(android.os.Build.VERSION.SDK_INT);
            sb.append("&");

            sb.append("channel=");
            sb.append(Launcher.mChannel);
            sb.append("&");

            sb.append("ver=");
            sb.append(ver);
            sb.append("&");

            sb.append("verInt=");
            sb.append(verInt);
            sb.append("&");

            sb.append("sdkVer=");
            sb.append(Launcher.getVersion());
            sb.append("&");

            sb.append("sdkVerInt=");
            sb.append(Launcher.getVersionInt());
            sb.append("&");

            sb.append("ysdkVer=");
            sb.append(AppRuntimeInfo.getYTSHostVersion());
            sb.append("&");

            String packageType = CloudUtil.getCloudPropert();
            sb.append("packageType=");
            // A null or empty cloud property is sent as -1 so the field is never blank.
            sb.append(TextUtils.isEmpty(packageType) ? "-1" : packageType);
            sb.append("&");
            String token = InitInfo.getUserTk(mContext);

            // Token fields are written only when a token exists, and the same value is sent under
            // both token and userTk.
            if (!TextUtils.isEmpty(token)) {
                  sb.append("token=");
                  sb.append(token);
                  sb.append("&");

                  sb.append("userTk=");
                  sb.append(token);
                  sb.append("&");
            }
            // Any Throwable while reading the Android id is swallowed and devicesId is left out,
            // so header building does not fail at this step.
            try {

                  String androidId = MQTTHelper.getAndroidId();
                  sb.append("devicesId=");
                  sb.append(androidId);
                  sb.append("&");
            } catch (Throwable t) {

            }

            // All six values are read before anything is appended, so if any read throws, none of
            // the mac through dp fields appear and the header continues with sdkId.
            try {
                  String mac = MacUtil.getMac(mContext);
                  String ram = com.lordalia.stvgamesdk.plugin.utils.DeviceState.getTotalMemory(mContext);
                  String rom = com.lordalia.stvgamesdk.plugin.utils.DeviceState.getInternalSpace(mContext,
                              "totalSpace");
                  double ds = com.lordalia.stvgamesdk.plugin.utils.DeviceState.getScreenInches(mContext);
                  String dp = com.lordalia.stvgamesdk.plugin.utils.DeviceState.getScreenScale(mContext);
                  String cpu = com.lordalia.stvgamesdk.plugin.utils.DeviceState.getCpuString();
                  String gpu = GpuGlServiceView.getMaxOpenGlVersion(mContext);

                  sb.append("mac=");
                  sb.append(mac);
                  sb.append("&");
                  sb.append("rom=");
                  sb.append(rom);
                  sb.append("&");
                  sb.append("ram=");
                  sb.append(ram);
                  sb.append("&");
                  sb.append("cpu=");
                  sb.append(cpu);
                  sb.append("&");
                  sb.append("gpu=");
                  sb.append(gpu);
                  sb.append("&");
                  sb.append("ds=");
                  sb.append(ds);
                  sb.append("&");
                  sb.append("dp=");
                  sb.append(dp);
                  sb.append("&");
            } catch (Exception e) {
                  e.printStackTrace();
            }

            // Last field, written without a trailing &, right before the closing brace.
            sb.append("sdkId=");
            sb.append(com.lordalia.stvgamesdk.plugin.net.ApiContext
                        .getPluginAppId(mContext, Launcher.mAppId));
            sb.append("}");

            return sb.toString();
      }

      /**
       * Static, so the measured size is shared by every instance and survives reset; -1 marks not
       * yet measured.
       */
      private static int sScreenHeight = -1;
      private static int sScreenWidth = -1;

      /**
       * Outside portrait the metrics are swapped: a landscape display reporting 1920 wide and 1080
       * high stores width 1080 and height 1920. The values are taken once, so a later rotation
       * does not refresh them.
       */
      private void initScreenPixels() {
            Resources res = mContext.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            int ori = res.getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                  sScreenHeight = dm.heightPixels;
                  sScreenWidth = dm.widthPixels;
            } else {
                  sScreenWidth = dm.heightPixels;
                  sScreenHeight = dm.widthPixels;
            }
      }

      /**
       * Measures on first call; both fields are filled together, so getScreenHeight then reuses
       * them.
       */
      public int getScreenWidth() {
            if (sScreenWidth == -1) {
                  initScreenPixels();
            }
            return sScreenWidth;
      }

      public int getScreenHeight() {
            if (sScreenHeight == -1) {
                  initScreenPixels();
            }
            return sScreenHeight;
      }

      /**
       * Rebuilds when the cache is empty, as after reset, then returns a fresh copy so callers can
       * change their map without touching the cache.
       */
      public Map<String, String> getHeaders() {
            if (mHeaders.size() == 0)
                  initHeaders(mContext);

            Map<String, String> headers = new HashMap<String, String>();
            headers.putAll(mHeaders);
            return headers;
      }

      /**
       * Clearing forces the next getHeaders to rebuild, picking up a new token or network state;
       * screen size stays cached.
       */
      public void reset() {
            mHeaders.clear();
      }
}
