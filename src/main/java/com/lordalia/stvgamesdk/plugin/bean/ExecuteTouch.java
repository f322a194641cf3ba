package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game's wish for a tap at (x, y) when BACK is released (executeTouch 1 = on).
 */
public class ExecuteTouch {
    private int executeTouch;
    private int x;
    private int y;

    public int getExecuteTouch() {
        return executeTouch;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
