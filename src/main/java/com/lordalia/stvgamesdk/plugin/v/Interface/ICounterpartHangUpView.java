package com.lordalia.stvgamesdk.plugin.v.Interface;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.IMvpView;
import com.lordalia.stvgamesdk.plugin.m.model.DownloadResult;

/**
 * The screen of the game-hall flow (check, download, install, open); the dialog and toast methods
 * match those of the framework activities.
 */
public interface ICounterpartHangUpView extends IMvpView {
    void showProgressDialog(CharSequence title, CharSequence message, int style, int max, int progress,
            boolean cancelable);

    void showToast(CharSequence msg);

    void dismissAllDialogs();

    void onYGameHallNotDownload(String downloadUrl);

    void onYGameHallNotInstalled(String localApkFilePath);

    void onLaunchNotFromYGameHall();

    void onCheckSuccess();

    void onLaunchedYGameHall();

    void onDownloadResult(DownloadResult result);
}
