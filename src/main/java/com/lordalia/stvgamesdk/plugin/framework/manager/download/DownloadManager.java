/*
 * Process-wide download coordinator that tracks background downloads as DownloadTask objects keyed
 * by URL and runs tasks on the shared download thread pool or inline. It treats the
 * FileDownloadDao record plus the file on disk as the record of completion. isDownloaded both
 * answers and repairs, deleting records and files that disagree, so most queries here can change
 * the disk and the database. One OkHttpClient, with a one-minute connect timeout and ten-minute
 * read and write timeouts, serves all remote calls.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.download;

import android.support.annotation.Nullable;

import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.framework.db.dao.FileDownloadDao;
import com.lordalia.stvgamesdk.plugin.framework.manager.thread.ThreadManager;
import com.lordalia.stvgamesdk.plugin.framework.model.DownloadInformation;
import com.lordalia.stvgamesdk.plugin.framework.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    // 默认的下载根目录
    private final String mDownloadRootDir;
    private final String mApkDownloadRootDir;

    public String getDownloadRootDir() {
        return mDownloadRootDir;
    }

    public String getApkDownloadRootDir() {
        return mApkDownloadRootDir;
    }

    // 单例
    private static volatile DownloadManager mIns;

    // okhttp
    private OkHttpClient mHttpClient;

    // 正在下载的文件缓存
    private HashMap<String, DownloadTask> mDownloadingTask;

    // 数据库管理
    private final FileDownloadDao mDownloadDao;

    protected OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Double-checked locking; the volatile field makes the second check see a fully built
     * instance.
     */
    public static DownloadManager getIns() {
        if (mIns == null) {
            synchronized (DownloadManager.class) {
                if (mIns == null) {
                    mIns = new DownloadManager();
                }
            }
        }
        return mIns;
    }

    private DownloadManager() {
        mDownloadingTask = new HashMap<>();
        mDownloadRootDir = FileUtil.getDownloadDir();
        mApkDownloadRootDir = FileUtil.getApkDownloadDir();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(10, TimeUnit.MINUTES);
        builder.writeTimeout(10, TimeUnit.MINUTES);
        mHttpClient = builder.build();
        mDownloadDao = FileDownloadDao.getIns(PluginApplication.getApplication());
    }

    /**
     * 下载
     *
     * @param url
     * @param observer
     */
    public String download(String url, @Nullable DownloadObserver observer) {
        // Returns a path only for a complete, verified download; otherwise it starts a background
        // task and returns null, so null means either an empty URL or a download just submitted.
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        if (isDownloaded(url)) {
            return DownloadManager.getIns().getDiskFilePath(url);
        }
        DownloadTask task = new DownloadTask(url, observer);
        // The task is registered before submission, replacing any entry already held for the same
        // URL.
        mDownloadingTask.put(url, task);
        ThreadManager.getInstance().getDownloadThreadPool().submit(task);
        return null;
    }

    /**
     * Sends a GET with identity encoding so the length is of the raw bytes, and returns
     * {contentLength, lastModified}; the length is -1 when the server sends none, the
     * Last-Modified header defaults to "-1" before parsing, and any failure returns null.
     */
    public long[] getRemoteFileLengthAndLastModifyTime(String url) {

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept-Encoding", "identity");

        Request request = requestBuilder.url(url).build();
        try {
            Response response = mHttpClient.newCall(request).execute();
            try {
                long lastModify =
                        DateUtil.parseHttpLastModifyHeader(response.header("Last-Modified", "-1"));
                return new long[] { response.body().contentLength(), lastModify };
            } finally {
                // Closing in finally releases the connection even when header parsing throws.
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步下载 不可以在主线程中使用
     *
     * @param url
     * @param observer
     * @return
     */
    public String downloadSync(String url, @Nullable DownloadObserver observer) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        if (isDownloaded(url)) {
            // isDownloaded has just verified the record, so the unchecked lookup avoids a second
            // verification.
            return DownloadManager.getIns().getDiskFilePathNotCheck(url);
        }
        if (mDownloadingTask.containsKey(url)) {
            ToastUtil.showToastWithShortDuration("正在下载中...");
            return null;
        }
        DownloadTask task = new DownloadTask(url, observer);
        // run executes on the calling thread and the task is never put in mDownloadingTask, so
        // pauseDownload and stopDownload cannot reach it; the return is null even after success.
        task.run();
        return null;
    }

    /**
     * 暂停
     *
     * @param url
     */
    public void pauseDownload(String url) {
        // Pause and stop only set a flag on a registered task; an empty or unknown URL does
        // nothing.
        if (StringUtil.isEmpty(url) || mDownloadingTask.get(url) == null) {
            return;
        }
        mDownloadingTask.get(url).setPauseDownload(true);
    }

    /**
     * 停止
     *
     * @param url
     */
    public void stopDownload(String url) {
        if (StringUtil.isEmpty(url) || mDownloadingTask.get(url) == null) {
            return;
        }
        mDownloadingTask.get(url).setStopDownload(true);
    }

    /**
     * 删除已下载的文件
     *
     * @param url
     */
    public void deleteDownloadedFile(String url) {
        // Acts only on a verified complete download; a complete record whose file is missing or
        // the wrong size is already cleared inside isDownloaded.
        if (isDownloaded(url)) {
            // 从DB中删除
            FileDownloadDao.getIns(BaseApplication.getApplication()).remove(url);
            // 删除磁盘中对应的文件
            FileUtil.clearFileOrDir(getDiskFilePathNotCheck(url), true);
        }
    }

    public void deleteDownloadedFileNotCheck(String url) {
        // Removes the record first, then deletes the file at whatever path getDiskFilePathNotCheck
        // returns; a null or empty path skips the disk step.
        FileDownloadDao.getIns(BaseApplication.getApplication()).remove(url);
        // 删除磁盘中对应的文件
        String path = getDiskFilePathNotCheck(url);
        if (!StringUtil.isEmpty(path)) {
            FileUtil.clearFileOrDir(path, true);
        }
    }

    /**
     * 获取文件是否已经下载过
     *
     * @param url
     * @return
     */
    public boolean isDownloaded(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        DownloadInformation info =
                FileDownloadDao.getIns(PluginApplication.getApplication()).query(url);
        // A URL with no record also triggers deleteDownloadedFileNotCheck before reporting false.
        if (info == null) {
            getIns().deleteDownloadedFileNotCheck(url);
            return false;
        }
        // Only complete records are verified; an incomplete one keeps its row and falls through to
        // false.
        if (info.isDownloadComplete()) {
            // 数据库表明已经下载完了
            // 判断磁盘中是否有 && 比较大小是否一致
            String fullPath = info.getDownloadFullPath();
            File file = new File(fullPath);
            if (file.exists() && file.isFile()) {
                long diskLength = file.length();
                long tableLength = info.getDownloadedContentLength();
                long tableSum = info.getFileFullLength();
                // Disk length must equal both stored lengths: a 1000-byte file with records 1000
                // and 1000 passes, while 990 bytes on disk deletes the file and the row.
                if (diskLength == tableLength && diskLength == tableSum) {
                    return true;
                } else {
                    file.delete();
                    mDownloadDao.remove(url);
                }
            } else {
                // The path is missing or not a regular file, so whatever is there is cleared and
                // the row dropped.
                FileUtil.clearFileOrDir(fullPath, true);
                mDownloadDao.remove(url);
            }
        }
        return false;
    }

    /**
     * 获取本地磁盘中的下载后文件的全路径
     *
     * @param url
     * @return 如果文件已下载，返回文件路径，未下载完成和下载失败，返回空
     */
    public String getDiskFilePath(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        if (isDownloaded(url)) {

            // Verification passed, so the DAO is queried a second time just for the stored path.
            return FileDownloadDao.getIns(BaseApplication.getApplication())
                    .query(url)
                    .getDownloadFullPath();
        }
        return null;
    }

    /**
     * 直接返回 获取url下载之后的路径原始数据
     *
     * @param url
     * @return
     */
    public String getDiskFilePathNotCheck(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        DownloadInformation info =
                FileDownloadDao.getIns(BaseApplication.getApplication()).query(url);
        if (info != null) {
            // Returns the stored path without checking completion or the disk, so it may name a
            // partial or absent file.
            return info.getDownloadFullPath();
        }
        return null;
    }
}
