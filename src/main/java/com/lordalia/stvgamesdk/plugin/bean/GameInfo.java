package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A recommended game of the "more games" list: name, icon, package and its download page.
 */
public class GameInfo {
    private String gameName;
    private String gameIcon;
    private String packageName;
    private String gameMarkerPic;

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The download page of the game, drawn as a QR code. */
    public String getGameMarkerPic() {
        return gameMarkerPic;
    }
}
