package com.lordalia.stvgamesdk.plugin.m.model;

import java.util.List;

/**
 * The dungeon hang-up choices of the online config "counterPartHangUp": modes, chapters and the
 * checkpoints of each chapter (same order as the chapters).
 */
public class HangUpInformation {
    private List<String> counterpartMode;
    private List<String> chapters;
    private List<CheckPoint> checkPoints;

    public List<String> getCounterpartMode() {
        return counterpartMode;
    }

    public List<String> getChapters() {
        return chapters;
    }

    public List<CheckPoint> getCheckPoints() {
        return checkPoints;
    }
}
