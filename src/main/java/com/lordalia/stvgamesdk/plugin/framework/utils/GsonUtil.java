package com.lordalia.stvgamesdk.plugin.framework.utils;

/**
 * JSON to model for the framework; null on bad input (see utils.GsonUtil.parseJsonToBean).
 */
public class GsonUtil {
    private static final GsonUtil INSTANCE = new GsonUtil();

    public static GsonUtil getInstance() {
        return INSTANCE;
    }

    public <T> T json2Model(String json, Class<T> cls) {
        return com.lordalia.stvgamesdk.plugin.utils.GsonUtil.parseJsonToBean(json, cls);
    }
}
