/*
 * Holds one target game object name and function name, read from a JSON string by init, and passes
 * each message to the Cocos and Lua helpers under fixed keys. When both names are set, it also
 * passes the message to UnityPlayer.UnitySendMessage, which it finds by reflection. The single
 * instance is created eagerly, so init must run before sendMessage for the reflective route to
 * fire; until then both names are null and that route is skipped.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.text.TextUtils;

import com.lordalia.paylib.utils.LOG;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class GameEngine {
    private static GameEngine gameEngine = new GameEngine();
    private String gameObjectName;
    private String functionName;

    private GameEngine() {
    }

    public static GameEngine getInstance() {
        return gameEngine;
    }

    /**
     * A key missing from the JSON leaves the earlier value in place, and malformed JSON is printed
     * and ignored, so both names stay unchanged.
     */
    public void init(String args) {
        try {
            LOG.i("gameEngine", args);
            JSONObject json = new JSONObject(args);
            if (json.has("gameObjectName")) {
                gameObjectName = json.getString("gameObjectName");
            }
            if (json.has("functionName")) {
                functionName = json.getString("functionName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String message) {
        CocosHelper.getInstance().sendMessage("AndroidMsg", message);
        LuaHelper.getInstance().sendMessage("NativeAndroidMessage", message);
        unitySendMessage(message);
    }

    private void unitySendMessage(String message) {
        unitySendMessage(message, gameObjectName, functionName);
    }

    /**
     * Returns silently when either name is null or empty, and any Throwable from the lookup or
     * invocation is swallowed, so callers get no signal of delivery.
     */
    public void unitySendMessage(String message, String gameObjectName, String functionName) {
        if (TextUtils.isEmpty(gameObjectName) || TextUtils.isEmpty(functionName)) {
            return;
        }
        // Unity may not be present, so the call is made by reflection
        try {
            Class<?> clz = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = clz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // The receiver is null because the method is static; the arguments go in the order
            // object name, function name, message.
            method.invoke(null, gameObjectName, functionName, message);
        } catch (Throwable e) {
        }
    }
}
