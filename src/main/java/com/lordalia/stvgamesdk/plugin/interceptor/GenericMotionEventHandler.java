package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * Filter for joystick and mouse motion in front of the window callback: joystick motion tells the
 * game that a game pad is in use, any motion keeps a cloud stream's idle timer alive. Events always
 * go on to the window (false).
 */
public class GenericMotionEventHandler {

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
            PluginMessage.onDeviceTypeMessage(true);
        }
        if (CloudUtil.isStreamApp() && DatConfigManager.getInstance().isInitSuccess()) {
            MainPresenter.getInstance().resetTimer();
        }
        return false;
    }
}
