package com.lordalia.stvgamesdk.plugin.scoremoudle;

/**
 * The points task offer: star and end number of the shown range, empty "Y" when it is shown.
 */
public class ScoreTaskBean {
    private int endNumber;
    private int starNumber;
    private String empty;

    public int getEndNumber() {
        return endNumber;
    }

    public int getStarNumber() {
        return starNumber;
    }

    public String getEmpty() {
        return empty;
    }
}
