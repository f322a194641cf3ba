package com.lordalia.stvgamesdk.plugin.bean;

/**
 * An entry of a region list parsed from JSON (GsonUtil.json2List).
 */
public class RegionList {
}
