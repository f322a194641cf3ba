package com.lordalia.stvgamesdk.plugin.bean;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Messages from the plugin to the game and host, each a small JSON object {"type": ..., ...} handed
 * to Launcher.onPluginMessage: the input device in use (gamepad or remote/touch, sent when it
 * changes), keys, login state, screen size, UI refresh, closing, native libraries, hang-up mode.
 */
public class PluginMessage {
    /** The input device last reported: null none yet, else whether it is a gamepad. */
    private static Boolean joystick;

    public static void pushDeviceTypeByKeyEvent(KeyEvent event) {
        int source = event.getSource();
        onDeviceTypeMessage((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK);
    }

    /** Reports the input device when it differs from the last one reported. */
    public static void onDeviceTypeMessage(boolean isJoystick) {
        if (joystick == null || joystick != isJoystick) {
            joystick = isJoystick;
            pushCurrentDeviceType();
        }
    }

    public static void pushCurrentDeviceType() {
        send(message("deviceType", "joystick", joystick != null && joystick));
    }

    public static void pushKeyMessage(KeyEvent event) {
        send(message("key", "keyCode", event.getKeyCode(), "action", event.getAction()));
    }

    public static void sendLoginStatus(boolean login) {
        send(message("loginStatus", "login", login));
    }

    public static void pushScreenSize(Activity activity) {
        send(message("screenSize", "width", DensityUtil.getRealScreenWidthOfPx(activity),
                "height", DensityUtil.getRealScreenHeightOfPx(activity)));
    }

    public static void sendRefreshUi() {
        send(message("refreshUi"));
    }

    public static void pushCloseGame() {
        send(message("closeGame"));
    }

    /** The native libraries the app has. */
    public static void pushSoLibsName() {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null || launcher.getContext() == null) {
            return;
        }
        JSONArray names = new JSONArray();
        String[] files = new File(launcher.getContext().getApplicationInfo().nativeLibraryDir).list();
        for (int i = 0; files != null && i < files.length; i++) {
            names.put(files[i]);
        }
        send(message("soLibs", "names", names));
    }

    public static void onCounterpartHangup(boolean open) {
        send(message("counterpartHangup", "open", open));
    }

    private static String message(String type, Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    private static void send(String message) {
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            launcher.onPluginMessage(message);
        }
    }
}
