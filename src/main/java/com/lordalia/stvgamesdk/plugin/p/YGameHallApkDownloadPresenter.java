package com.lordalia.stvgamesdk.plugin.p;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.m.model.DownloadResult;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnStartOrResumeListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Response;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICounterpartHangUpView;

import java.io.File;

/**
 * Y游戏大厅更新插件下载器Presenter
 */
public class YGameHallApkDownloadPresenter extends BasePresenter<ICounterpartHangUpView, DownloadResult> {

    /**
     * Must be set through `setmDownloadUrl` before `run`, which reads the field directly.
     */
    public String getmDownloadUrl() {
        return mDownloadUrl;
    }

    private String mDownloadUrl;

    public void setmDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public YGameHallApkDownloadPresenter(ICounterpartHangUpView view) {
        super(view);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgressChange(int now, int max) {

    }

    /**
     * Downloads synchronously and reports progress and outcome through local broadcasts; the id is
     * saved for later checks only on success.
     */
    @Override
    public DownloadResult run() {
        DownloadResult result = new DownloadResult();

        String dirPath = FileUtil.getApkDownloadDir();
        // Uses the text after the last slash as the file name, so "a/b/hall.apk" gives "hall.apk".
        // A URL with no slash gives -1 + 1 = 0 and keeps the whole string.
        String apkFilename = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/") + 1);

        // 封装下载参数
        DownloadRequest request = PRDownloader.download(mDownloadUrl, dirPath, apkFilename).build();
        // 设置监听函数。
        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                // 下载开始
                Intent intent = new Intent("ACTION_stv_game_download_start");
                // `sendBroadcastSync` delivers to every registered receiver before returning, so
                // receivers run on the downloader's callback thread.
                LocalBroadcastManager.getInstance(Launcher.getInstance().getContext()).sendBroadcastSync(intent);
            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                long current = progress.currentBytes;
                long total = progress.totalBytes;

                // Example: 512 of 2048 bytes gives 25.0, sent as 25. A total of 0 gives NaN when
                // current is 0, which casts to 0. It gives infinity otherwise, which casts to
                // `Integer.MAX_VALUE`.
                double percent = (double) current * 100.0 / (double) total;
                Intent intent = new Intent();
                intent.setAction("ACTION_stv_game_download_progress_change");

                Bundle bundle = new Bundle();
                bundle.putInt("key_progress", (int) percent);
                intent.putExtras(bundle);
                intent.putExtras(bundle);
                // Uses the base application context, whereas the start, end and fail broadcasts
                // use the launcher context.
                LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcastSync(intent);
            }
        });

        // 执行
        Response response = request.executeSync();
        int id = response.getDownloadId();
        boolean success = response.isSuccessful();
        result.setDownloadId(id);
        if (success) {
            // 下载完毕
            Intent intent = new Intent("ACTION_stv_game_download_end");
            LocalBroadcastManager.getInstance(Launcher.getInstance().getContext()).sendBroadcastSync(intent);
            // Rebuilds the same directory and file name passed to `PRDownloader.download`, so this
            // matches where the file was written.
            result.setDownloadFilePath(dirPath + File.separator + apkFilename);
            result.setDownloadSuccess(true);
            // Stores the id under the key `CheckYGameHallPresenter` reads; a later
            // completed-status lookup for this id marks the hall as downloaded.
            PreferenceUitl.getInstance(PluginApplication.getApplication())
                    .saveInt("key_y_game_hall_download_id", id);
            Logger.i("download complete, saved download id, the id was: " + id);
        } else {
            // 下载失败
            Intent intent = new Intent("ACTION_stv_game_download_fail");
            LocalBroadcastManager.getInstance(Launcher.getInstance().getContext()).sendBroadcastSync(intent);
            // The id is still set on the result but is not written to preferences on this path.
            result.setDownloadSuccess(false);
            result.setDownloadFilePath(null);
            result.setException(response.getError());
            Logger.i("download fail, saved download id, the id was: " + id);
        }
        return result;
    }

    @Override
    public void onRefreshUi(ICounterpartHangUpView view, DownloadResult result) {
        Logger.i(result.toString());
        // Assumes a non-null result, which `run` always builds.
        view.onDownloadResult(result);
    }
}
