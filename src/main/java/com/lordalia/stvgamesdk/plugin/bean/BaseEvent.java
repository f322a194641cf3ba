package com.lordalia.stvgamesdk.plugin.bean;

/**
 * An event message parsed from JSON (GsonUtil.json2BaseEvent); its payload type is T.
 */
public class BaseEvent<T> {
}
