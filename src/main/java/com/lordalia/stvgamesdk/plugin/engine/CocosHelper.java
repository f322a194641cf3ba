package com.lordalia.stvgamesdk.plugin.engine;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Delivers a message to a Cocos (JavaScript) game: calls the global JS function with the message
 * as its one string argument, on the engine's GL thread. The engine is reached by reflection, as it
 * may be absent; then, like every other failure, the message is dropped.
 */
public class CocosHelper {
    private static final CocosHelper INSTANCE = new CocosHelper();

    private CocosHelper() {
    }

    public static CocosHelper getInstance() {
        return INSTANCE;
    }

    public void sendMessage(String function, String message) {
        try {
            final String script = function + "(" + JSONObject.quote(message) + ")";
            final Method evalString = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge")
                    .getMethod("evalString", String.class);
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    try {
                        evalString.invoke(null, script);
                    } catch (Throwable ignored) {
                    }
                }
            };
            Class.forName("org.cocos2dx.lib.Cocos2dxHelper").getMethod("runOnGLThread", Runnable.class)
                    .invoke(null, call);
        } catch (Throwable ignored) {
        }
    }
}
