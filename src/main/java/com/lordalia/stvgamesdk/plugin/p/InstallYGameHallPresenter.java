package com.lordalia.stvgamesdk.plugin.p;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICounterpartHangUpView;

/**
 * Installs an APK from the path set through `setLocalApkFilePath`, and returns that same path as
 * its result. The path must be set before the presenter runs, because `run` reads the field as it
 * is then. `onRefreshUi` is empty, so completion is not reported to the view.
 */
public class InstallYGameHallPresenter extends BasePresenter<ICounterpartHangUpView, String> {

    /**
     * Typically the path that `CheckYGameHallPresenter` reported from the download database.
     */
    private String localApkFilePath;

    public String getLocalApkFilePath() {
        return localApkFilePath;
    }

    public void setLocalApkFilePath(String localApkFilePath) {
        this.localApkFilePath = localApkFilePath;
    }

    public InstallYGameHallPresenter(ICounterpartHangUpView view) {
        super(view);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgressChange(int now, int max) {

    }

    @Override
    public void onRefreshUi(ICounterpartHangUpView view, String s) {

    }

    @Override
    public String run() {
        FileUtil.install(localApkFilePath);
        return localApkFilePath;
    }
}
