package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Rules of the stutter check: stutters allowed, check time and the frame rate below which a frame counts as stuck.
 */
public class CheckFPS {
    private int stuckCount;
    private int fpsTime;
    private int fps;

    public int getStuckCount() {
        return stuckCount;
    }

    public int getFpsTime() {
        return fpsTime;
    }

    public int getFps() {
        return fps;
    }
}
