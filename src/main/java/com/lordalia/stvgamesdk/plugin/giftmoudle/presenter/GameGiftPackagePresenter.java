/*
 * Sends each request through Api with the user's token and hands results to the view only while it
 * is attached. Buying a package or opening a bought one shows its code in a CopyBoardDialog. The
 * hall download has two steps: requestDownloadUrl stores the link and shows a QR code on a phone
 * or the download layout on a TV; downloadApk then streams the APK on a worker thread and posts
 * progress and the result to the main thread. downloadCall is shared by both threads, marks a
 * running download and is what stopDownload cancels.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.giftmoudle.CopyBoardDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Presenter of the gift packages (points buy packages; a package's code is shown to copy) and of
 * the score centre: task and points, and the Y game hall that the points task needs (download and
 * install on a TV, QR code on a phone, open when installed).
 */
public class GameGiftPackagePresenter extends BasePresenter<GameGiftPackageContract.View> {
    /**
     * isInstallNorlaLor checks only this package, on a TV and on a phone alike.
     */
    private static final String Y_GAME_HALL = "com.xy51.norlalor";
    private static final String TAG = "GameGiftPackagePresenter";
    private final Context mContext;
    /**
     * Worker-thread download events are posted through this handler so the view is only touched on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by requestDownloadUrl; until then downloadApk returns at once.
     */
    private String downloadUrl;
    /**
     * Volatile because the worker thread reads it and the main thread sets, cancels and clears it.
     * Non-null means a download is running.
     */
    private volatile Call downloadCall;

    public GameGiftPackagePresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
    }

    /**
     * A fresh mutable map on each call, so callers can add their own keys without affecting other
     * requests.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(mContext));
        return params;
    }

    /** The points task and the user's points. */
    public void getScoreTask() {
        Api.getScoreTask(InitInfo.getUserTk(mContext), new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onResponse(ScoreTaskBean bean) {
                // The view gets the task only when the bean's empty flag is "Y"; any other value
                // gives no callback.
                if (isViewAttach() && "Y".equals(bean.getEmpty())) {
                    getView().getScoreTaskSuccess(bean);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }
        });
        // Started without waiting for the task answer, so the points and the task may arrive in
        // either order.
        getMyScore();
    }

    public void getMyScore() {
        Api.getMyScore(InitInfo.getUserTk(mContext), new JsonCallback<String>() {
            @Override
            public void onResponse(String score) {
                if (isViewAttach()) {
                    getView().getMyScoreSuccess(score);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }
        });
    }

    public void getGiftPackageList() {
        // The list is requested for the current game, given by Launcher.mAppId.
        Api.getGiftPackageList(InitInfo.getUserTk(mContext), String.valueOf(Launcher.mAppId),
                new JsonCallback<List<GiftPackageBean>>() {
                    @Override
                    public void onResponse(List<GiftPackageBean> list) {
                        if (isViewAttach()) {
                            getView().showGiftPackageListData(list);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (isViewAttach()) {
                            getView().onError(e.getMessage());
                        }
                    }
                });
    }

    public void getMyGiftPackageList() {
        Api.request(ApiConstant.MY_GIFT_PACKAGE_LIST, userParams(), new JsonCallback<MyGiftPackageBean>() {
            @Override
            public void onResponse(MyGiftPackageBean bean) {
                if (isViewAttach()) {
                    getView().showMyGiftPackageListData(bean.getIntegGiftList());
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }
        });
    }

    /** Buys a package with points; its code is shown and the lists and points are reloaded. */
    public void exchangeGiftPackage(final GiftPackageBean bean) {
        Map<String, String> params = userParams();
        params.put("id", bean.getId());
        Api.request(ApiConstant.EXCHANGE_GIFT_PACKAGE, params, new JsonCallback<GiftCode>() {
            @Override
            public void onResponse(GiftCode code) {
                // The code dialog is built on the presenter's context, the hosting dialog's
                // context.
                new CopyBoardDialog(mContext, bean.getName(), code.giftCode).show();
                // Reloads so the new package appears under "my gifts" and the points show the
                // lower balance.
                getMyGiftPackageList();
                getMyScore();
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }
        });
    }

    /** Shows the code of a package bought before (GIFT_PACKAGE_DETAIL). */
    public void showGiftCode(final MyGiftPackageBean.IntegGiftListBean gift) {
        Map<String, String> params = userParams();
        params.put("id", gift.getId());
        Api.request(ApiConstant.GIFT_PACKAGE_DETAIL, params, new JsonCallback<GiftCode>() {
            @Override
            public void onResponse(GiftCode code) {
                new CopyBoardDialog(mContext, gift.getPackageName(), code.giftCode).show();
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }
        });
    }

    /** Gets the hall's APK link: a TV downloads it here, a phone gets it as a QR code. */
    public void requestDownloadUrl(final int type) {
        Map<String, String> params = userParams();
        params.put("type", String.valueOf(type));
        Api.request(ApiConstant.GET_DOWNLOAD_URI_V2, params, new JsonCallback<String>() {
            @Override
            public void onResponse(String url) {
                // Kept even when the view has gone, so a later downloadApk can still use it.
                downloadUrl = url;
                if (!isViewAttach()) {
                    return;
                }
                if (DensityUtil.isPhone(mContext)) {
                    // On a phone the link is shown as a QR code; type goes back to the view so it
                    // knows which QR layout to show.
                    getView().showDownloadQrCode(type, QRCodeUtil.generateQrCodeBitmap(mContext, url, null));
                    getView().showQrCodeLayout(type);
                } else {
                    // On a TV nothing downloads yet; the view shows its download layout and starts
                    // downloadApk itself.
                    getView().showDownloadLayout();
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }
        });
    }

    /** Downloads the hall's APK with progress (0-100). */
    public void downloadApk() {
        // A second call while a download runs is ignored, as is a call before any URL has arrived.
        if (downloadUrl == null || downloadCall != null) {
            return;
        }
        // Each download writes to the same file name; FileOutputStream truncates it, so an older
        // APK is overwritten.
        final File file = new File(FileUtil.getApkDownloadDir(), "norlalor.apk");
        FileUtil.createDirs(file.getParentFile());
        // The call is stored before the thread starts, so getDownloadState is true at once and
        // stopDownload can cancel even before execute runs.
        downloadCall = new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try (Response response = downloadCall.execute()) {
                    if (response.isSuccessful()) {
                        // contentLength is -1 when the server does not send a length; progress
                        // then stays at 0 until the end.
                        long total = response.body().contentLength();
                        long done = 0;
                        int last = -1;
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                // done * 100 is computed in long, so it does not overflow on large
                                // files. Example: total 50,000,000 bytes, done 8,192 gives 0; done
                                // 500,000 gives 1.
                                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                                // Only changes are posted, so at most about 101 progress posts are
                                // sent instead of one for every 8 KB buffer.
                                if (progress != last) {
                                    last = progress;
                                    postProgress(progress);
                                }
                            }
                        }
                        // Set only after both streams have closed without error, so ok means the
                        // whole body was written to the file.
                        ok = true;
                    }
                } catch (Exception e) {
                    // A cancel makes execute or read throw, so a stopped download also ends up
                    // here with ok false.
                    LOG.e(TAG, "download failed: " + e.getMessage());
                }
                final boolean success = ok;
                // Posted after all progress posts on the same handler, so the view gets the final
                // progress before the result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled download ends silently: the view gets neither success nor
                        // failure.
                        boolean stopped = downloadCall == null || downloadCall.isCanceled();
                        // Cleared on the main thread in every case, so a new downloadApk can start
                        // after this runnable has run.
                        downloadCall = null;
                        if (stopped || !isViewAttach()) {
                            return;
                        }
                        if (success) {
                            // The view gets the APK's path, for example to hand it to
                            // FileUtil.install.
                            getView().fileDownloadSuccess(file.getAbsolutePath());
                        } else {
                            getView().fileDownloadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private void postProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isViewAttach()) {
                    getView().downloadFileProgress(progress);
                }
            }
        });
    }

    public void stopDownload() {
        // Read once into a local variable, so the field can be cleared by the completion post
        // between the check and cancel without causing trouble.
        Call call = downloadCall;
        if (call != null) {
            // Only cancels; downloadCall stays set until the worker's completion post clears it.
            call.cancel();
        }
    }

    /** True while the APK is downloading. */
    public boolean getDownloadState() {
        // Stays true after stopDownload until the worker's completion runnable has run on the main
        // thread.
        return downloadCall != null;
    }

    public boolean isInstallNorlaLor() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; no
            // package data is used.
            mContext.getPackageManager().getPackageInfo(Y_GAME_HALL, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showLayout(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLayout(View... views) {
        // GONE also frees the views' space in the layout, unlike INVISIBLE.
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the code from EXCHANGE_GIFT_PACKAGE and GIFT_PACKAGE_DETAIL responses; both callbacks
     * read only giftCode.
     */
    private static class GiftCode {
        String giftCode;
    }
}
