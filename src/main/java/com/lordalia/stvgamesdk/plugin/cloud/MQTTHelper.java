package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.UUID;

/**
 * The device's push channel and its id. This build carries no MQTT client and no broker address,
 * so the channel is never opened: initMQTT and close only log. The device id (also the MQTT client
 * id) is ANDROID_ID, or a random id kept in the preferences where there is none.
 */
public class MQTTHelper {
    private static final String TAG = "MQTTHelper";
    private static final String KEY_DEVICE_ID = "mqtt_device_id";

    public static void initMQTT() {
        LOG.i(TAG, "no MQTT broker configured, push channel stays closed; client id " + getAndroidId());
    }

    public static void close() {
        LOG.i(TAG, "close");
    }

    public static String getAndroidId() {
        Context context = Launcher.activity != null ? Launcher.activity : BaseApplication.getApplication();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        PreferenceUitl prefs = PreferenceUitl.getInstance(context);
        id = prefs.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.saveString(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
