/*
 * Background check that decides which step the hang-up view must take next: download the game
 * hall, install a downloaded file, open it from the hall, or proceed. `run` gathers install state
 * through the package manager and asks the server whether an update is offered. It reads the
 * download id that `YGameHallApkDownloadPresenter` saved under `key_y_game_hall_download_id` and
 * queries `PRDownloader` for that id's status. It also checks whether this package appears among
 * games started by the hall. `onRefreshUi` then maps the result to one view callback. `run` may
 * mark `AutoFightUtils` as hall-started, reads that flag back, and then calls `deleteByYStart` on
 * both the success and failure paths.
 */
package com.lordalia.stvgamesdk.plugin.p;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.manager.package_manager.PackageManager;
import com.lordalia.stvgamesdk.plugin.framework.utils.EnDecoder;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.m.model.CheckYGameInstallResult;
import com.lordalia.stvgamesdk.plugin.m.model.YGameHallDownloadInfo;
import com.lordalia.stvgamesdk.plugin.net.RetrofitManager;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Status;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StartGameProviderHelper;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICounterpartHangUpView;

import java.util.List;

import retrofit.Response;

public class CheckYGameHallPresenter extends BasePresenter<ICounterpartHangUpView, CheckYGameInstallResult> {

    public CheckYGameHallPresenter(ICounterpartHangUpView view) {
        super(view);
    }

    @Override
    public void onPrepare() {
        // Shows a progress dialog before the check starts. It is dismissed only by the view or by
        // the failure path in `run`.
        getView().showProgressDialog(null, null, -1, -1, -1, false);
    }

    @Override
    public CheckYGameInstallResult run() {
        try {
            Logger.i("CheckYGameInstallResult run");
            // 是否安装了Y游戏大厅
            boolean installedApk = false;
            // TV and non-TV builds look for different hall package names.
            if (DensityUtil.isTvOption(Launcher.getInstance().getContext())) {
                installedApk = PackageManager.getIns(PluginApplication.getApplication()).isPackageInstalled("com.lordalia.norlalor");
            } else {
                installedApk = PackageManager.getIns(PluginApplication.getApplication()).isPackageInstalled("com.xy51.norlalor");
            }
            Logger.i("isPackageInstalled: " + installedApk);

            // 尝试请求服务器，获取更新地址
            Response<YGameHallDownloadInfo> response = RetrofitManager.getIns().checkYGameHallUpdate();
            // `checkYGameHallUpdate` is called synchronously here, so `run` blocks until the
            // server answers or throws.
            Logger.i("返回数据=" + (response.body() != null ? response.body().getUpdateUrl() : null));
            // 是否下载了Y游戏大厅
            String updateUrl = "";
            // -10086 is the "no saved id" marker; it matches the default passed to `getInt` below.
            int downloadId = -10086;
            // Starts true so that an installed hall with no update offered counts as already
            // downloaded. `onRefreshUi` then skips both download branches.
            boolean isDownloaded = true;
            // A null `getIsUpdate` would throw here, and that exception is handled by the catch
            // block below.
            if (response.body() != null && response.body().getIsUpdate().equals("Y")) {
                Logger.i("response: " + response);
                // The decoded URL is what `onYGameHallNotDownload` receives; it is left empty when
                // no update is offered.
                updateUrl = EnDecoder.urlDecode(response.body().getUpdateUrl(), "UTF-8");
                Logger.i("updateUrl: " + updateUrl);
                downloadId = PreferenceUitl.getInstance(PluginApplication.getApplication()).getInt("key_y_game_hall_download_id", -10086);
                // With an update offered, the file counts as downloaded only if the saved id's
                // status is `COMPLETED`. Example: a saved id of 7 whose status is `RUNNING` gives
                // false, and the view is asked to download.
                if ((downloadId != -10086)) {
                    Logger.i("Check download id, id is: " + downloadId);
                    Status status = PRDownloader.queryStatusFromDb(downloadId);
                    Logger.i("download status: " + status);
                    isDownloaded = status == Status.COMPLETED;
                    Logger.i("isDownload: " + isDownloaded);
                } else {
                    isDownloaded = false;
                }
                Logger.i("isDownloaded: " + isDownloaded);
            } else if (!installedApk) {
                downloadId = PreferenceUitl.getInstance(PluginApplication.getApplication()).getInt("key_y_game_hall_download_id", -10086);
                isDownloaded = downloadId != -10086 && PRDownloader.queryStatusFromDb(downloadId) == Status.COMPLETED;
                Logger.i("isDownloaded: " + isDownloaded);
            }

            // 是否由Y游戏大厅启动，根据包名确定
            List<StartGameProviderHelper.StartGame> startGameProcessList = new StartGameProviderHelper(PluginApplication.getApplication()).findGames();
            Logger.i("started by Y game hall process: " + startGameProcessList);
            boolean isFromYGameHall = false;
            // Matches this app's package name against each started game; the first match sets the
            // flag.
            if (startGameProcessList != null && startGameProcessList.size() > 0) {
                for (int i = 0; i < startGameProcessList.size(); i++) {
                    if (StringUtil.equals(startGameProcessList.get(i).getPackageName(), PackageUtil.getPackageName(), false)) {
                        isFromYGameHall = true;
                        break;
                    }
                }
            }
            if (isFromYGameHall) {
                AutoFightUtils.getInstance().setFromYGameHall();
            }
            Logger.i("isFromYGameHall: " + isFromYGameHall + " AutoFightUtils from:" + AutoFightUtils.getInstance().isFromYGameHall());
            CheckYGameInstallResult result = new CheckYGameInstallResult();
            result.setInstalledApk(installedApk);
            result.setDownloadedApk(isDownloaded);
            // Reads the flag back from `AutoFightUtils` rather than using `isFromYGameHall`. A
            // flag already set there earlier also counts.
            result.setActivateYGameHall(AutoFightUtils.getInstance().isFromYGameHall());
            result.setDownloadUrl(updateUrl);
            // Still queried when `downloadId` is the -10086 marker.
            result.setLocalApkFilePath(PRDownloader.queryDownloadFilePathFromDb(downloadId));
            AutoFightUtils.getInstance().deleteByYStart();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("CheckYGameHallPresenter: " + e.getMessage());
            // View updates are posted to `mMainHandler` rather than called from `run`. This path
            // returns null, so `onRefreshUi` does nothing.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getView().showToast("检查插件异常");
                    getView().dismissAllDialogs();
                }
            });
            AutoFightUtils.getInstance().deleteByYStart();
        }
        return null;
    }

    @Override
    public void onRefreshUi(ICounterpartHangUpView view, CheckYGameInstallResult checkYGameInstallResult) {
        if (checkYGameInstallResult != null) {
            boolean isDownloadedApk = checkYGameInstallResult.isDownloadedApk();
            boolean isInstalledApk = checkYGameInstallResult.isInstalledApk();
            boolean activateYGameHall = checkYGameInstallResult.isActivateYGameHall();
            Logger.i("downloadedApk = " + isDownloadedApk);
            Logger.i("installedApk = " + isInstalledApk);
            Logger.i("activateYGameHall = " + activateYGameHall);

            // Checked in order. Example: installed and downloaded but not hall-started skips the
            // first two branches and reaches `onLaunchNotFromYGameHall`. Downloaded but not
            // installed goes to installation with the local file path.
            if (!isInstalledApk && !isDownloadedApk) {// 插件没安装，没下载
                view.onYGameHallNotDownload(checkYGameInstallResult.getDownloadUrl());
            } else if (isDownloadedApk && !isInstalledApk) {
                Logger.i("LocalApkFilePath === " + checkYGameInstallResult.getLocalApkFilePath());
                view.onYGameHallNotInstalled(checkYGameInstallResult.getLocalApkFilePath());
            } else if (!activateYGameHall) {
                view.onLaunchNotFromYGameHall();
            } else {
                view.onCheckSuccess();
            }
        }
    }

    @Override
    public void onProgressChange(int now, int max) {

    }
}
