package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The game's notices and, when showQr, the notice that leads players to the phone (drainage).
 */
public class GameNoticeResult {
    private boolean showQr;
    private GameNotice drainage;
    private List<GameNotice> notices;

    public boolean isShowQr() {
        return showQr;
    }

    public GameNotice getDrainage() {
        return drainage;
    }

    public List<GameNotice> getNotices() {
        return notices;
    }

    @Override
    public String toString() {
        return "GameNoticeResult{showQr=" + showQr + ", drainage=" + drainage + ", notices=" + notices + '}';
    }
}
