package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * State of the automatic dungeon fight: target chapter and point, mode, and the run counters.
 */
public class AutoFightModel {
    public boolean isLoading;
    public boolean isSingle;
    public boolean isToFarm;
    public boolean autoPlant;
    public boolean openAuto;
    public int targetChapter;
    public int targetPoint;
    public int doCount;
    public int count;

    @Override
    public String toString() {
        return "AutoFightModel{isLoading=" + isLoading + ", isSingle=" + isSingle + ", isToFarm=" + isToFarm
                + ", autoPlant=" + autoPlant + ", openAuto=" + openAuto + ", targetChapter=" + targetChapter
                + ", targetPoint=" + targetPoint + ", doCount=" + doCount + ", count=" + count + "}";
    }
}
