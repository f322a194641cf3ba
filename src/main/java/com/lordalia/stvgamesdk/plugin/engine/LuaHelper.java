package com.lordalia.stvgamesdk.plugin.engine;

import java.lang.reflect.Method;

/**
 * Delivers a message to a Cocos Lua game: calls the global Lua function with the message as its
 * string argument, on the engine's GL thread. The engine is reached by reflection, as it may be
 * absent; then, like every other failure, the message is dropped.
 */
public class LuaHelper {
    private static final LuaHelper INSTANCE = new LuaHelper();

    private LuaHelper() {
    }

    public static LuaHelper getInstance() {
        return INSTANCE;
    }

    public void sendMessage(final String function, final String message) {
        try {
            final Method call = Class.forName("org.cocos2dx.lib.Cocos2dxLuaJavaBridge")
                    .getMethod("callLuaGlobalFunctionWithString", String.class, String.class);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        call.invoke(null, function, message);
                    } catch (Throwable ignored) {
                    }
                }
            };
            Class.forName("org.cocos2dx.lib.Cocos2dxHelper").getMethod("runOnGLThread", Runnable.class)
                    .invoke(null, task);
        } catch (Throwable ignored) {
        }
    }
}
