package com.lordalia.stvgamesdk.plugin.m.model;

import java.util.List;

/**
 * The checkpoints of one chapter of the hang-up config.
 */
public class CheckPoint {
    private List<String> checkPoint;

    public List<String> getCheckPoint() {
        return checkPoint;
    }
}
