/*
 * Asks the server whether a newer game APK exists and, when one is offered, starts a download
 * whose finished file is handed to the installer. A single shared instance holds the activity
 * given by init, which checkUpgrade needs in order to read the installed version code, so init
 * must come first. The callback reports only whether the server answered, not whether an update
 * was found or installed.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.framework.manager.download.DownloadManager;
import com.lordalia.stvgamesdk.plugin.framework.manager.download.SimpleDownloadObserver;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Start-up check for a newer APK of the game (the update check with resType "1" and the app's
 * version code). A newer APK is downloaded in the background and handed to the installer; the
 * start-up goes on at once either way, so the callback gets exactly one answer: onSuccess once the
 * server answered, onFailed when it could not be asked.
 */
public class ApkUpgradeManager {
    private static final String TAG = "ApkUpgradeManager";
    private static final String RES_TYPE_APK = "1";
    private static ApkUpgradeManager instance;
    /**
     * Without init this stays null, and versionCode then fails, is caught, and sends 0 as the
     * installed version.
     */
    private Activity activity;

    public interface ApkUpgradeCallback {
        void onSuccess();

        void onFailed();
    }

    public static synchronized ApkUpgradeManager getInstance() {
        if (instance == null) {
            instance = new ApkUpgradeManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void checkUpgrade(final ApkUpgradeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("verInt", String.valueOf(versionCode()));
        params.put("channel", Launcher.mChannel);
        params.put("resType", RES_TYPE_APK);
        // Catches exceptions thrown synchronously while the request is being set up, so the
        // callback still gets its one answer.
        try {
            Api.checkNewVersion(params, new JsonCallback<CheckVersion>() {
                @Override
                public void onResponse(CheckVersion version) {
                    // An update needs isUpdate to be exactly "Y" (case matters) and a non-empty
                    // URL. Any other answer simply reports success.
                    if ("Y".equals(version.getIsUpdate()) && !TextUtils.isEmpty(version.getUpdateUrl())) {
                        download(version.getUpdateUrl());
                    }
                    // This runs as soon as the download has been started, so success neither waits
                    // for nor reflects the download's outcome.
                    callback.onSuccess();
                }

                @Override
                public void onError(Exception e) {
                    LOG.i(TAG, "upgrade check failed: " + e.getMessage());
                    callback.onFailed();
                }
            });
        } catch (RuntimeException e) {
            LOG.i(TAG, "upgrade check failed: " + e);
            callback.onFailed();
        }
    }

    private int versionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void download(String encodedUrl) {
        try {
            // The URL arrives percent-encoded, and decoding turns "%2F" into "/" and "+" into a
            // space.
            String url = URLDecoder.decode(encodedUrl, "UTF-8");
            LOG.i(TAG, "newer APK: " + url);
            String done = DownloadManager.getIns().download(url, new SimpleDownloadObserver() {
                @Override
                public void onDownLoadComplete(File saveFile) {
                    FileUtil.install(saveFile.getAbsolutePath());
                }
            });
            // A non-null return from download is handed straight to the installer as a path, in
            // addition to the observer's install on completion.
            if (done != null) {
                FileUtil.install(done);
            }
        } catch (Exception e) {
            // Decoding errors and errors raised while starting the download are only logged, and
            // checkUpgrade still reports success afterwards.
            LOG.i(TAG, "APK download failed: " + e);
        }
    }
}
