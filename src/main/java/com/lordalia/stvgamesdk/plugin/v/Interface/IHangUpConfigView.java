package com.lordalia.stvgamesdk.plugin.v.Interface;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.IMvpView;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;

/**
 * The dungeon hang-up config screen; receives the online hang-up choices (null when absent).
 */
public interface IHangUpConfigView extends IMvpView {
    void onGetConfigData(HangUpInformation data);
}
