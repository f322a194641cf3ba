/*
 * Downloads one URL into a local file and reports the outcome to a DownloadObserver on the main
 * thread. run() asks DownloadManager for the remote length and modification time, picks the root
 * directory and prepares the target file, stores a fresh record in FileDownloadDao, then calls
 * download(). download() makes the HTTP request, and write2File() copies the body chunk by chunk
 * while saving progress after each chunk. The volatile pause and stop flags, set from another
 * thread, end the copy loop early. download() posts one message to mMainHandler, and
 * onHandleMessage() turns it into an observer callback.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.download;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.framework.db.dao.FileDownloadDao;
import com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler.SoftHandler;
import com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler.SoftHandlerReceiver;
import com.lordalia.stvgamesdk.plugin.framework.model.DownloadInformation;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runnable that downloads one URL into a file under the download root, keeps progress in
 * FileDownloadDao and reports pause, stop, an error or completion through its main-looper handler.
 */
public class DownloadTask implements Runnable, SoftHandlerReceiver {
    private String url;
    /**
     * Volatile so a flag set on another thread is seen by the copy loop in write2File() on its
     * next pass.
     */
    private volatile boolean isStopDownload = false;

    private volatile boolean isPauseDownload = false;

    private static final int START_DOWNLOAD = 1;
    private static final int DOWNLOADING = 2;
    private static final int DOWNLOAD_COMPLETE = 3;
    private static final int DOWNLOAD_ERROR = 4;
    private static final int STOP_DOWNLOADING = 5;
    private static final int PAUSE_DOWNLOADING = 6;
    private static final String CURRENT_CONTENT_LENGTH = "current_content_length";
    private static final String TOTAL_CONTENT_LENGTH = "total_content_length";
    private static final String ERROR_CODE = "error_code";
    private static final String SAVE_FILE = "save_file";

    private DownloadObserver observer;

    /**
     * Each task's own handler on the main looper, so messages it delivers reach this task's observer
     * on the UI thread.
     */
    private SoftHandler<DownloadTask> mMainHandler = new SoftHandler<>(Looper.getMainLooper(), this);

    /**
     * Throws only when the URL is null or empty. A null observer is accepted; download() then
     * posts no messages.
     */
    public DownloadTask(String url, DownloadObserver observer) {
        this.url = url;
        this.observer = observer;
        if (StringUtil.isEmpty(this.url)) {
            throw new NullPointerException("DownloadInformation and DownloadObserver can not be null!");
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isStopDownload() {
        return isStopDownload;
    }

    public void setStopDownload(boolean stopDownload) {
        isStopDownload = stopDownload;
    }

    public boolean isPauseDownload() {
        return isPauseDownload;
    }

    public void setPauseDownload(boolean pauseDownload) {
        isPauseDownload = pauseDownload;
    }

    @Override
    public void run() {
        try {
            // Index 0 holds the remote length in bytes and index 1 the remote modification time.
            long[] remoteFileDetailArray = DownloadManager.getIns().getRemoteFileLengthAndLastModifyTime(url);
            long remoteFileLength = remoteFileDetailArray[0];
            long lastModifyTime = remoteFileDetailArray[1];
            // A non-positive length ends the task quietly: no record is stored and no message is
            // posted.
            if (remoteFileLength <= 0) return;
            String downloadRootDir = null;
            // URLs ending in "apk" go under the APK root; every other URL goes under the general
            // download root.
            if (StringUtil.endWith(url, "apk", true)) {
                downloadRootDir = DownloadManager.getIns().getApkDownloadRootDir();

            } else {
                downloadRootDir = DownloadManager.getIns().getDownloadRootDir();
            }
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File saveFile = new File(downloadRootDir, fileName);
            FileUtil.FileStatus fileStatus = FileUtil.isFileExists(saveFile.getAbsolutePath());
            if (fileStatus == FileUtil.FileStatus.NOT_EXISTS) {
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
                // In each branch that keeps going, the stored time becomes the local file's
                // modification time, replacing the remote value read above.
                lastModifyTime = saveFile.lastModified();
            } else if (fileStatus == FileUtil.FileStatus.IS_FILE) {
                lastModifyTime = saveFile.lastModified();
            } else if (fileStatus == FileUtil.FileStatus.IS_DIRECTORY) {
                // A directory at the target path is emptied, and the path is then created again as
                // a file.
                List<File> failureClearFiles = FileUtil.clearDir(saveFile.getAbsolutePath(), true);
                // A null or non-empty list means some entries could not be removed. In that case
                // the task ends.
                if (failureClearFiles == null || failureClearFiles.size() != 0) {
                    ToastUtil.showToastWithShortDuration("下载失败，请确认文件目录是否已经");
                    return;
                } else {
                    saveFile.getParentFile().mkdirs();
                    saveFile.createNewFile();
                    lastModifyTime = saveFile.lastModified();
                }
            }

            DownloadInformation information = new DownloadInformation();
            information.setDownloadRootDir(downloadRootDir);
            information.setDownloadFileName(fileName);
            information.setDownloadFullPath(downloadRootDir + File.separator + fileName);
            information.setDownloadUrl(url);
            information.setDownloadComplete(false);
            information.setLastModifyTime(lastModifyTime);
            information.setFileFullLength(remoteFileLength);
            // Because the record starts at 0 bytes, the download() call below always takes the
            // full-download path, with no Range header.
            information.setDownloadedContentLength(0);
            FileDownloadDao dao = FileDownloadDao.getIns(PluginApplication.getApplication());
            // The record is inserted before any bytes arrive, so write2File() can update it by URL
            // after every chunk.
            dao.insert(information);

            download(url, saveFile, information);
        } catch (IOException e) {
            ToastUtil.showToastWithShortDuration("下载失败，请检查读写权限是否开启。");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and posts nothing, when the record is already complete. Otherwise it posts
     * exactly one of pause, stop, error (after an IO error or an unexpected status) or complete
     * when an observer exists.
     */
    public void download(String url, File saveFile, DownloadInformation downloadInformation) {
        FileDownloadDao dao = FileDownloadDao.getIns(BaseApplication.getApplication());
        boolean isDownloadComplete = downloadInformation.isDownloadComplete();
        long remoteFileLength = downloadInformation.getFileFullLength();
        long downloadedContentLength = downloadInformation.getDownloadedContentLength();
        // A partial download resumes only when some bytes exist and fewer than the full length.
        // Example: 500 of 1000 gives true and a Range of "bytes=500-"; 0 or 1000 of 1000 gives
        // false.
        boolean isDownloadAndContinue = (downloadedContentLength > 0) && (downloadedContentLength < remoteFileLength);

        if (!isDownloadComplete) {
            Request.Builder builder = new Request.Builder();
            if (isDownloadAndContinue) {
                String currentEffect = "bytes=" + downloadedContentLength + "-";
                builder.addHeader("Range", currentEffect);
                builder.addHeader("Accept-Encoding", "");
            }

            // Without a Range header the server is expected to answer 200, and with one 206.
            Request request = builder.url(url).build();
            OkHttpClient httpClient = DownloadManager.getIns().getHttpClient();

            RandomAccessFile randomAccessFile = null;
            Response response = null;
            DownloadStatus error = null;

            try {
                randomAccessFile = new RandomAccessFile(saveFile, "rw");
                response = httpClient.newCall(request).execute();
                // If the response is null, the error stays null, so the finally block posts
                // complete unless a flag is set.
                if (response != null) {
                    int code = response.code();
                    if (code == 200) {//完整下载，先清空已有文件
                        FileUtil.clearFileOrDir(saveFile.getAbsolutePath(), true);
                        write2File(url, saveFile, randomAccessFile, downloadInformation, dao, downloadedContentLength, isDownloadAndContinue, response);
                    } else if (code == 206) {
                        // A 206 reply appends at the saved offset, because write2File() seeks
                        // there when resuming.
                        write2File(url, saveFile, randomAccessFile, downloadInformation, dao, downloadedContentLength, isDownloadAndContinue, response);
                    } else {
                        ToastUtil.showToastWithShortDuration("服务器错误");
                        // Any status other than 200 or 206 writes nothing and is reported as a
                        // server error.
                        error = DownloadStatus.SERVER_ERROR;
                    }
                    // This log line runs after a server error too, not only after a successful
                    // copy.
                    Logger.i("download ---> completion, url: " + url + ", save file: " + saveFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToastWithShortDuration("下载出错");
                // An IO error in the request or in write2File() becomes a network error; the bytes
                // already saved and the DAO record stay in place.
                error = DownloadStatus.NETWORK_ERROR;
            } finally {
                if (response != null) {
                    // The body is closed whether the copy finished, stopped early or failed, which
                    // releases the connection.
                    response.body().close();
                }
                if (randomAccessFile != null)

                {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Without an observer, the task ends without posting anything.
                if (observer != null) {
                    // Pause wins over stop, and stop over an error. Complete is sent in every other
                    // case.
                    if (isPauseDownload) {
                        Bundle extraBundle = new Bundle();
                        Message message = Message.obtain();
                        message.what = PAUSE_DOWNLOADING;
                        message.obj = extraBundle;
                        mMainHandler.sendMessage(message);
                    } else if (isStopDownload) {
                        Bundle extraBundle = new Bundle();
                        Message message = Message.obtain();
                        message.what = STOP_DOWNLOADING;
                        message.obj = extraBundle;
                        mMainHandler.sendMessage(message);
                    } else if (error != null) {
                        Bundle extraBundle = new Bundle();
                        // The status is sent as its integer code and turned back into a
                        // DownloadStatus in onHandleMessage().
                        extraBundle.putInt(ERROR_CODE, error.getCode());
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_ERROR;
                        message.obj = extraBundle;
                        mMainHandler.sendMessage(message);
                    } else {
                        Bundle extraBundle = new Bundle();
                        // The absolute path is sent as a string and rebuilt into a File on the
                        // main thread.
                        extraBundle.putString(SAVE_FILE, saveFile.getAbsolutePath());
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_COMPLETE;
                        message.obj = extraBundle;
                        mMainHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Writes the response body into the file in chunks of up to 8192 bytes and saves the running
     * total to the DAO after each chunk. It throws IOException to download(), which reports it as
     * a network error.
     */
    private void write2File(String url, File saveFile, RandomAccessFile randomAccessFile, DownloadInformation downloadInformation, FileDownloadDao dao, long downloadedContentLength, boolean isDownloadAndContinue, Response response) throws IOException {
        InputStream inputStream = response.body().byteStream();
        byte[] buffer = new byte[8192];
        int len = -1;

        if (isDownloadAndContinue) {
            // When not resuming, the new RandomAccessFile starts at offset 0, so the body is
            // written from the start of the file.
            randomAccessFile.seek(downloadedContentLength);
        }
        long currentContentLength = downloadedContentLength;
        // The flags are checked before each read, so after pause or stop no further chunk is read.
        // The loop ends normally, and download() then posts pause or stop.
        while (!isPauseDownload && !isStopDownload && (len = inputStream.read(buffer)) != -1) {
            // Example: resuming at 500 and reading a full 8192-byte chunk brings the total to
            // 8692, the value stored for that chunk.
            currentContentLength += len;
            randomAccessFile.write(buffer, 0, len);

            downloadInformation.setDownloadedContentLength(currentContentLength);
            // The DAO is written once per chunk, so a later resume can start from the last chunk
            // saved.
            dao.update(url, downloadInformation);
        }
    }


    @Override
    public void onHandleMessage(Message msg) {
        int what = msg.what;
        Bundle extraBundle = (Bundle) msg.obj;
        long currentContentLength, totalContentLength;
        DownloadStatus downloadStatus;
        switch (what) {
            // download() posts only the complete, error, stop and pause codes. For these two codes
            // the lengths are read, but no observer method is called.
            case START_DOWNLOAD:
                currentContentLength = extraBundle.getLong(CURRENT_CONTENT_LENGTH);
                totalContentLength = extraBundle.getLong(TOTAL_CONTENT_LENGTH);
                break;
            case DOWNLOADING:
                currentContentLength = extraBundle.getLong(CURRENT_CONTENT_LENGTH);
                totalContentLength = extraBundle.getLong(TOTAL_CONTENT_LENGTH);
                break;
            case DOWNLOAD_COMPLETE:
                observer.onDownLoadComplete(new File(extraBundle.getString(SAVE_FILE)));
                break;
            case DOWNLOAD_ERROR:
                int errorCode = extraBundle.getInt(ERROR_CODE);
                // The integer from the Bundle is mapped back through DownloadStatus.valueOf(int).
                downloadStatus = DownloadStatus.valueOf(errorCode);
                observer.onDownloadError(downloadStatus);
                break;
            case STOP_DOWNLOADING:
                observer.onStopDownload();
                break;
            case PAUSE_DOWNLOADING:
                observer.onPauseDownload();
                break;
            default:
                break;
        }
    }
}
