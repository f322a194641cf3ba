/*
 * Installs missing resource zips one at a time. checkUpdate reads the shipped list, drops the zips
 * already recorded in PreferenceUitl and checks free space. downloadNext then fetches the first
 * missing zip, and unzip unpacks it on a worker thread and records it. On the main thread unzip
 * rereads the list and calls downloadNext again until nothing is left. init must run first,
 * because every step uses the stored activity. Listener calls are posted to the main looper.
 * Progress is kept only as preference flags, so a retry or a later check resumes with the zips not
 * yet recorded.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Completes the resources of a sub-package game. The game ships the description of the full
 * resources as asset "sub_pack.json" (a SubPackListEntity: resLists = URLs of the resource zips,
 * resNum = their count, downloadedSize = MB of disk they need). While some zip is not installed, a
 * check shows ResUpgradeWindow, downloads each missing zip, unpacks it into the game's files and
 * records it; then the window closes and the check listener goes on. Work models told to the
 * listeners: 0 downloading, 1 unpacking, 2 download failed, 3 unpacking failed, 4 not enough space.
 */
public class ResUpgradeManager {
    private static final String TAG = "ResUpgradeManager";
    /**
     * Prefix of the per-URL boolean preference that marks a zip as unpacked; the whole URL forms
     * the rest of the key.
     */
    private static final String PREF_INSTALLED = "res_upgrade_installed_";
    private static final ResUpgradeManager INSTANCE = new ResUpgradeManager();

    /**
     * Download callbacks and the unzip thread run off the main thread, so every listener call goes
     * through this handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnResUpgradeListener> listeners = new ArrayList<>();
    /**
     * Set by init. getSuitableSubPack returns null until it is set, and the download and unzip
     * steps dereference it.
     */
    private Activity activity;
    private int registerDistance;
    private OnCheckListener onCheckListener;
    private ResUpgradeWindow window;

    public interface OnCheckListener {
        void onComplete();
    }

    public interface OnResUpgradeListener {
        void onDownloadProgress(long downloadedSize, long totalSize);

        void onUnzipProgress(int progress, int totalSize);

        void onWorkModelChanged(int model);

        void onComplete(int model);
    }

    public static ResUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** Days since the account was registered (0 when unknown). */
    public void setRegisterDistance(int registerDistance) {
        this.registerDistance = registerDistance;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    public void regisgerResUpgradeListener(OnResUpgradeListener listener) {
        // A listener registered twice is kept once, so it receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterResUpdaradeListener(OnResUpgradeListener listener) {
        listeners.remove(listener);
    }

    /** The shipped sub-pack with only the zips still missing in resLists; null when none is shipped. */
    public SubPackListEntity getSuitableSubPack() {
        if (activity == null) {
            return null;
        }
        // The \A delimiter makes the Scanner return the whole asset as a single token.
        try (InputStream in = activity.getAssets().open("sub_pack.json")) {
            SubPackListEntity pack = GsonUtil.parseJsonToBean(new Scanner(in, "UTF-8").useDelimiter("\\A").next(),
                    SubPackListEntity.class);
            if (pack == null || pack.getResLists() == null) {
                return null;
            }
            PreferenceUitl prefs = PreferenceUitl.getInstance(activity);
            List<String> missing = new ArrayList<>();
            for (String url : pack.getResLists()) {
                // A URL counts as missing until unzip saves its flag, so a zip that was downloaded
                // but not unpacked is downloaded again by the next check.
                if (!prefs.getBoolean(PREF_INSTALLED + url, false)) {
                    missing.add(url);
                }
            }
            // retainAll keeps the shipped order and drops installed URLs; for example, [a, b, c]
            // with a recorded gives [b, c]. resNum stays as shipped, so it still counts every zip.
            pack.getResLists().retainAll(missing);
            return pack;
        } catch (IOException e) {
            return null;
        }
    }

    public void checkUpdate() {
        SubPackListEntity pack = getSuitableSubPack();
        // With no asset, an unparsable asset or every zip installed, the check listener goes on at
        // once and no window is shown.
        if (pack == null || pack.getResLists().isEmpty()) {
            complete();
            return;
        }
        UMEvent.onEvent(activity, "res_upgrade_start", String.valueOf(registerDistance));
        window = new ResUpgradeWindow(activity);
        window.show();
        StatFs stat = new StatFs(activity.getFilesDir().getAbsolutePath());
        // downloadedSize is in MB, so 300 requires 300 × 1024 × 1024 = 314,572,800 free bytes in
        // the files directory. Otherwise the window stays up with model 4 and nothing is
        // downloaded.
        if (stat.getAvailableBytes() < pack.getDownloadedSize() * 1024 * 1024) {
            workModel(4);
            return;
        }
        downloadNext(pack);
    }

    /**
     * Restarts from the first zip not yet recorded, without the free-space check that checkUpdate
     * makes.
     */
    public void retryDownload() {
        SubPackListEntity pack = getSuitableSubPack();
        if (pack != null && !pack.getResLists().isEmpty()) {
            downloadNext(pack);
        }
    }

    /**
     * Unpacks the first missing zip from the file a previous download left in res_upgrade, without
     * downloading it again.
     */
    public void retryUnzip() {
        SubPackListEntity pack = getSuitableSubPack();
        if (pack != null && !pack.getResLists().isEmpty()) {
            unzip(pack.getResLists().get(0));
        }
    }

    public void dismissDialog() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    private void downloadNext(SubPackListEntity pack) {
        // Reached once the reread list is empty: listeners get onComplete(1), and then the check
        // listener goes on.
        if (pack == null || pack.getResLists().isEmpty()) {
            for (OnResUpgradeListener l : new ArrayList<>(listeners)) {
                l.onComplete(1);
            }
            complete();
            return;
        }
        // Always the head of the list. Each success records its URL, so the list reread in unzip
        // moves on to the next zip.
        final String url = pack.getResLists().get(0);
        workModel(0);
        // The zip is saved under res_upgrade in the files directory, named after the last path
        // segment of the URL.
        PRDownloader.download(url, zipDir().getAbsolutePath(), zipName(url)).build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(final Progress progress) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                for (OnResUpgradeListener l : new ArrayList<>(listeners)) {
                                    l.onDownloadProgress(progress.currentBytes, progress.totalBytes);
                                }
                            }
                        });
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        unzip(url);
                    }

                    @Override
                    public void onError(Error error) {
                        LOG.e(TAG, "download failed " + url + ": " + error);
                        // A failed download stops the chain; retryDownload or a new checkUpdate
                        // starts it again.
                        workModel(2);
                    }
                });
    }

    private void unzip(final String url) {
        workModel(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // zipName gives the same file name the download used, because both sides derive it
                // from the URL.
                File zip = new File(zipDir(), zipName(url));
                try {
                    ZipUtils.unzipFile(zip, activity.getFilesDir());
                } catch (IOException e) {
                    LOG.e(TAG, "unzip failed " + url + ": " + e);
                    // The zip file stays on disk, so retryUnzip can try it again.
                    workModel(3);
                    return;
                }
                // The flag is saved before the main-thread step runs, so the list reread there no
                // longer contains this URL.
                zip.delete();
                PreferenceUitl.getInstance(activity).saveBoolean(PREF_INSTALLED + url, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        SubPackListEntity pack = getSuitableSubPack();
                        // Progress counts installed zips against the shipped resNum; for example,
                        // resNum 5 with 2 still missing reports 3 of 5, and a null pack reports 1
                        // of 1.
                        int left = pack == null ? 0 : pack.getResLists().size();
                        int total = pack == null ? 1 : pack.getResNum();
                        for (OnResUpgradeListener l : new ArrayList<>(listeners)) {
                            l.onUnzipProgress(total - left, total);
                        }
                        downloadNext(pack);
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Posted even when called on the main thread, so listeners see the model only after the
     * current call returns.
     */
    private void workModel(final int model) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnResUpgradeListener l : new ArrayList<>(listeners)) {
                    l.onWorkModelChanged(model);
                }
            }
        });
    }

    private void complete() {
        if (onCheckListener != null) {
            onCheckListener.onComplete();
        }
    }

    private File zipDir() {
        return new File(activity.getFilesDir(), "res_upgrade");
    }

    private static String zipName(String url) {
        // Takes everything after the last '/'; for example, a URL ending in /res/part1.zip gives
        // part1.zip.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
