/*
 * Asks a server endpoint whether an update exists and, if it does, either finds the finished
 * package on disk or starts downloading it, then shows a dialog. init chains getUpdateUrl,
 * getRemoteFileLength, searchSuitableFile and nextAction on a new thread and delivers results on
 * the main thread. The url field carries the address from the first step to the last. If the reply
 * has no "updateUrl", the chain completes without emitting and only the up-to-date message is
 * logged. The download itself is handed to UpdateDownloader, which runs on its own thread.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.windows.DownloadPluginDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateHelper {
    private static UpdateHelper instance;
    private OkHttpClient mOkHttpClient;
    /**
     * Written in the first flatMap and read in the third, because the length step has replaced the
     * address in the stream by the time nextAction needs it.
     */
    private String url;

    private UpdateHelper() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    public static UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void init(final Context context) {
        LOG.self().hzw("开始初始化更新助手");
        getUpdateUrl(context).flatMap(new Func1<String, Observable<Long>>() {
            @Override
            public Observable<Long> call(String url) {
                UpdateHelper.this.url = url;
                return getRemoteFileLength(url);
            }
        }).flatMap(new Func1<Long, Observable<File>>() {
            @Override
            public Observable<File> call(Long length) {
                return searchSuitableFile(context, length);
            }
        }).flatMap(new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(File file) {
                return nextAction(UpdateHelper.this.url, context.getApplicationContext(), file);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LOG.self().hzw("SDK为最新,无需升级");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {
                        LOG.self().hzw(s);
                        // Runs for both outcomes of nextAction: a package that is already
                        // downloaded, or a download that has just started.
                        showDialog(context);
                    }

                });
    }

    /**
     * 获取升级包地址
     * @param context
     * @return
     */
    private Observable<String> getUpdateUrl(final Context context){
        // Requests update info with ApiContext's headers and one appId query parameter, so
        // "appId=2" becomes "?appId=2" on UPDATE_URL_HOST. It emits the URL-decoded "updateUrl"
        // value. When that key is absent the stream completes empty, and network or JSON errors go
        // to onError.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Accept-Encoding", "identity");
                Map headers = ApiContext.getInstance(context).getHeaders();
                if (headers.keySet().size() > 0) {
                    Iterator it = headers.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        builder.addHeader(key, (String) headers.get(key));
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("appId", "2");

                Request request = builder.url(getUrl(ApiConstant.UPDATE_URL_HOST, params)).build();
                Response response;
                try {
                    response = mOkHttpClient.newCall(request).execute();
                    String result = response.body().string();
                    LOG.self().hzw("result-->"+result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean isUpdate = jsonObject.has("updateUrl");
                    if (isUpdate) {
                        String url = jsonObject.optString("updateUrl");
                        subscriber.onNext(URLDecoder.decode(url, "UTF-8"));
                    } else {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }


    private Observable<Long> getRemoteFileLength(final String url) {
        // Same length lookup as UpdateDownloader's, except that the length is not recorded
        // anywhere.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Accept-Encoding", "identity");
                Request request = builder.url(url).build();
                Response response;
                try {
                    response = mOkHttpClient.newCall(request).execute();
                    long fileLength = response.body().contentLength();
                    response.body().close();
                    subscriber.onNext(fileLength);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 查找合适的文件
     *
     * @param context
     * @param fileLength
     * @return
     */
    private Observable<File> searchSuitableFile(final Context context, final long fileLength) {
        // Looks in files/sdk for a finished package: a non-".part" file with the five-part plugin
        // name whose actual size equals the server length. It emits that file or null, and RxJava
        // 1 passes the null on to nextAction.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File rootDir = context.getFilesDir();
                File dir = new File(rootDir, "sdk");
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                File[] files = dir.listFiles();
                File targetFile = null;
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String fileName = file.getName();
                        if (fileName.contains(".part")) {
                            continue;
                        }
                        String[] fileNameSplit = fileName.split("_");
                        if (fileNameSplit.length == 5 && fileNameSplit[0].equals("plugin")) {
                            if (file.length() == fileLength) {
                                targetFile = file;
                                break;
                            }
                        }
                    }
                    // Partial files whose recorded length (name field 3) differs from the current
                    // server length are deleted, because buildTargetFile only resumes files that
                    // record the same length.
                    for (File file : files) {
                        if (file != targetFile) {
                            if (file.getName().contains(".part")) {
                                String[] fileNameSplit = file.getName().split("_");
                                if (Long.valueOf(fileNameSplit[3]) != fileLength) {
                                    FileUtil.delete(file);
                                }
                            }
                        }
                    }
                }
                subscriber.onNext(targetFile);
            }
        });
    }

    /**
     * 下一步操作 开始下载
     * @param url
     * @param context
     * @param file
     * @return
     */
    private Observable<String> nextAction(final String url, final Context context, final File file){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // A non-null, existing regular file means the package is already downloaded.
                // Anything else starts UpdateDownloader and returns at once, so the dialog appears
                // while the download is still running.
                if (file != null && file.exists() && file.isFile()) {
                    subscriber.onNext("已下载升级包");
                } else {
                    // Passing getFilesDir keeps the download in the same files/sdk directory that
                    // searchSuitableFile scans.
                    UpdateDownloader.getInstance().download(url, context, context.getFilesDir());
                    subscriber.onNext("准备下载升级包");
                }
            }
        });
    }


    /**
     * Appends each entry as key=value, URL-encoded in UTF-8, using "?" for the first and "&" once
     * a "?" is present; the map's iteration order decides parameter order.
     */
    private String getUrl(String baseUrl, Map<String, String> map) {
        StringBuilder result = new StringBuilder(baseUrl);
        try {
            for (String key : map.keySet()) {
                if (result.toString().contains("?")) {
                    result.append("&").append(key).append("=").append(URLEncoder.encode(map.get(key), "UTF-8"));
                } else {
                    result.append("?").append(key).append("=").append(URLEncoder.encode(map.get(key), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    
    private DownloadPluginDialog dialog;

    /**
     * Each call creates a new dialog and replaces the stored reference, so dismissDialog only
     * reaches the latest one.
     */
    public void showDialog(Context context) {
        dialog = new DownloadPluginDialog(context);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
