/*
 * Holds the latest game view status string and pushes it to java.util.Observable observers. Only
 * notifyObservers(Object) marks the object changed, so that is the call that actually delivers.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import java.util.Observable;

public class GameViewStatusObservable extends Observable {

    private String gameViewStatus;

    public GameViewStatusObservable(String gameViewStatus) {
        this.gameViewStatus = gameViewStatus;
    }

    /**
     * Without setChanged, the base class delivers nothing here unless a change is already pending.
     */
    @Deprecated
    @Override
    public void notifyObservers() {
        super.notifyObservers(gameViewStatus);
    }

    @Override
    public void notifyObservers(Object data) {
        if (!(data instanceof String)) {
            MyLOG.hzw("游戏状态必须为string类型");
            return;
        }
        gameViewStatus = (String) data;
        setChanged();
        super.notifyObservers(gameViewStatus);
    }

    public String getGameViewStatus() {
        return gameViewStatus;
    }
}
