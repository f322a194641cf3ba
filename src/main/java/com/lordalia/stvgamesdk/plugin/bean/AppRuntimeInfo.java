/*
 * Builds a text report of app, SDK, channel, switch and server-address values, stores it in
 * preferences and adds it to the runtime log. getRuntimeinfo reads the stored copy back, so it
 * returns a report only after addAppInfo has run while Launcher.activity was set. The version and
 * environment lookups go through reflection and fall back to defaults when the target class is
 * absent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 用来保存app运行时信息对象
 */
public class AppRuntimeInfo implements Serializable {

    /**
     * Used for the version and package-name lookups in addAppInfo.
     */
    private Context mContext;
    private static final String RUNTIMEINFO = "AppRuntimeInfo";

    public AppRuntimeInfo(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Each value becomes one line through appendKeyValue, so the report's line order follows the
     * order of these calls.
     */
    public void addAppInfo() {
        StringBuilder sb = new StringBuilder();
        appendKeyValue(sb, "AppVersionCode", Utils.appVersionCode(mContext));
        appendKeyValue(sb, "AppVersionName", Utils.appVersionName(mContext));
        appendKeyValue(sb, "PackageName", mContext.getPackageName());
        appendKeyValue(sb, "YTS版本", getYTSHostVersion());
        appendKeyValue(sb, "Dat版本", PluginConstants.SDK_VERSION_NAME);
        appendKeyValue(sb, "AppID", Launcher.mAppId);
        appendKeyValue(sb, "Channel", Launcher.mChannel);
        appendKeyValue(sb, "GameZip版本", GameConfigManager.getInstance().getCurrentVersion());
        appendKeyValue(sb, "应用类型（播流包/整包）", getAppType());
        appendKeyValue(sb, "招商支付开关", DatConfigManager.getInstance().isZhaoShangPayOpen());
        appendKeyValue(sb, "是否支持微信小程序",DatConfigManager.getInstance().hasWXLaunchMiniProgram());
        appendKeyValue(sb, "游戏服务器域名", ApiConstant.HOST_USER);
        appendKeyValue(sb, "用户中心服域名", ApiConstant.USER_IP);
        appendKeyValue(sb, "登录服务器域名", ApiConstant.USER_LOGIN);
        appendKeyValue(sb, "轮询服务器域名", ApiConstant.USER_PULSE);
        appendKeyValue(sb, "云游戏服务域名", ApiConstant.USER_CLOUD);
        appendKeyValue(sb, "支付后台服域名", com.lordalia.paylib.net.ApiConstant.BASE_URL);
        if (CloudUtil.isStreamApp()){
            appendKeyValue(sb, "海马云Bid环境", getHMYEnv());
        }
        // Without an activity the report is not persisted, and getRuntimeinfo keeps returning the
        // previous value or an empty string; the log entry below is still added.
        if (Launcher.activity != null) {
            PreferenceUitl.getInstance(Launcher.activity).saveString(RUNTIMEINFO, sb.toString());
        }

        LogBean logBean = new LogBean("应用信息面板");
        logBean.setContent(sb.toString());
        logBean.setSb(new StringBuffer());
        logBean.appendLog(sb.toString());
        LogRuntime.getInstance().addLog(logBean);
    }

    public static String getRuntimeinfo(){
        if (Launcher.activity != null) {
            return PreferenceUitl.getInstance(Launcher.activity).getString(RUNTIMEINFO,"");
        }
        return "";
    }

    public static String getHMYEnv(){
        String HmyEnv = "未知";
        try {
            Class<?> clazz = Class.forName("com.lordalia.cloud.Constant");
            Field field = clazz.getField("IS_TEST");
            Object isTest = field.get(null);
            // A missing class or field, or a null IS_TEST that fails the Boolean unboxing, is
            // caught below and leaves the result as 未知.
            if ((Boolean) isTest){
                HmyEnv ="测试环境";
            }else {
                HmyEnv ="正式环境";
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return HmyEnv;
    }

    private String getAppType() {
        if (CloudUtil.isStreamApp()) {
            return "播流包";
        }
        // Any other non-null cloud type is returned as is, so "3" gives "3"; null, "2" or "false"
        // fall through to 整包.
        if (CloudUtil.getCloudType()!=null && !"2".equals(CloudUtil.getCloudType())&& !"false".equals(CloudUtil.getCloudType())){
            return CloudUtil.getCloudType();
        }
        return "整包";
    }

    private void appendKeyValue(StringBuilder sb, String key, Object value) {
        // For example, the key AppID with a null value gives the line 【 AppID 】==【 null 】, because
        // string concatenation turns null into the text null.
        sb.append("【 " + key + " 】" + "==" + "【 " + value + " 】");
        sb.append("\n");
    }


    /**
     * 获取YTS宿主版本号，取不到时返回framework版本号
     */
    public static String getYTSHostVersion() {
        String ysdkV = "";
        try {
            Class<?> clazzBuild = Class.forName("com.lordalia.ysdk.BuildConfig");
            Field f = clazzBuild.getField("YTSHostVersion");
            ysdkV = (String) f.get(null);

        } catch (Throwable e) {
        }
        // A failed lookup leaves ysdkV empty, so both a missing field and an empty value fall back
        // to the framework version name.
        if (!TextUtils.isEmpty(ysdkV)) {
            return ysdkV;
        }

        return PluginFrameworkInfo.getFrameworkVersionName();
    }
}
