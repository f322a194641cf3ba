/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves: the player's
 * callbacks. HmcpPlayerStatus gets the status JSON {"status": int, "data": String}.
 */
package com.haima.hmcp.listeners;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.NetWorkState;

public interface HmcpPlayerListener {
    void HmcpPlayerStatus(String json);

    void onSuccess();

    void onExitQueue();

    void onMessage(Message message);

    void onSceneChanged(String json);

    void onNetworkChanged(NetWorkState state);

    void onPlayStatus(int status, long playTime, String data);

    void onError(ErrorType errorType, String errorMsg);

    void onPlayerError(String errorCode, String errorMsg);

    void onInputMessage(String msg);

    void onInputDevice(int keyCode, int deviceId);

    void CloudServiceState(int status);
}
