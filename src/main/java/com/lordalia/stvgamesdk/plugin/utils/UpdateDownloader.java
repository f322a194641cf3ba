/*
 * Downloads an update package into the app's files/sdk directory, resumes partial downloads, and
 * records progress and outcome in a shared UpdateState. download chains three RxJava steps on a
 * new thread. getRemoteFileLength reads the server's content length. buildTargetFile adopts a
 * leftover file whose owning process has exited, or creates a fresh ".part" file. downloadFile
 * fetches the bytes, sending a Range header when the file is non-empty, and then strips ".part"
 * from the name. The subscriber checks the length recorded in the file name against the real size
 * and, when isApk is false, moves the result to files/sdk/plugin.dat and deletes
 * config.properties.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateDownloader {

    private OkHttpClient mOkHttpClient;
    private static UpdateDownloader instance;
    /**
     * Chooses the file suffix ("_.apk" or "_.dat") and whether a finished file is moved to
     * plugin.dat; it is static and is read when buildTargetFile and onNext run, not when download
     * is called.
     */
    private static boolean isApk = false;
    /**
     * Replaced by a fresh instance at the start of each download; each pipeline step writes into
     * whichever instance this field holds when that step runs.
     */
    private UpdateState updateState;

    public static void setIsApk(boolean isApk) {
        UpdateDownloader.isApk = isApk;
    }

    public static UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }


    /**
     * All three timeouts are 30 seconds, so a stalled connection ends with an IOException that
     * reaches onError instead of holding the thread indefinitely.
     */
    private UpdateDownloader() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * 开始下载
     */
    public void download(String url, Context context, File rootDir) {
        // Starts the pipeline and returns at once; the work runs on a new thread from subscribeOn,
        // so results show up only later in updateState.
        updateState = new UpdateState();
        getRemoteFileLength(url)
                .flatMap(new Func1<Long, Observable<File>>() {
                    @Override
                    public Observable<File> call(Long length) {
                        return buildTargetFile(context, rootDir, length);
                    }
                })
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return downloadFile(url, file);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from all three steps end here, including the null target file
                        // that downloadFile turns into an error.
                        updateState.updateFail = true;
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(File apkFile) {
                        String fileName = apkFile.getName();
                        LOG.self().hzw("校验文件名-->"+fileName);
                        // Names look like "plugin_<process>_<pid>_<length>_.dat"; for process
                        // "com.game", pid 1234 and length 1048576 the split gives plugin,
                        // com.game, 1234, 1048576 and ".dat", so index 3 is the recorded length,
                        // and a process name holding an underscore would change the count.
                        String[] fileNameSplit = fileName.split("_");
                        if (fileNameSplit.length == 5 && fileNameSplit[0].equals("plugin")) {
                            String getLength = fileNameSplit[3];
                            LOG.self().hzw("记录文件长度-->"+getLength+"--真实文件长度-->"+apkFile.length());
                            // Long.valueOf is unboxed for the comparison with the real size; any
                            // difference deletes the file and marks the update failed.
                            if (Long.valueOf(getLength)!=apkFile.length()){
                                FileUtil.delete(apkFile);
                                LOG.self().hzw("文件长度不一致,文件被复写过");
                                updateState.updateFail = true;
                                return;
                            }
                            if (!isApk) {
                                File f = sdkFile(context);
                                // Any existing plugin.dat is removed first, because File.renameTo
                                // onto an existing file is not guaranteed to succeed.
                                if (f.exists() || f.isFile()) {
                                    FileUtil.delete(f);
                                }
                                // This works as a plain rename because the download directory is
                                // rootDir/sdk, the same directory sdkFile uses when rootDir is
                                // getFilesDir.
                                boolean result = apkFile.renameTo(sdkFile(context));
                                LOG.self().hzw("renameTo-->"+result);
                                if (!result) {
                                    updateState.updateFail = true;
                                    return;
                                }
                                if (result) {
                                    // After a successful move, files/sdk/config.properties is
                                    // deleted, and the upgrade is logged as finished only if that
                                    // delete succeeds.
                                    File ff = cfgFile(context);
                                    LOG.self().hzw("cfgFile-->"+(ff.exists() || ff.isFile()));
                                    if (ff.exists() || ff.isFile()) {
                                        boolean isDelete = FileUtil.delete(ff);
                                        LOG.self().hzw("delete-->"+isDelete);
                                        if (isDelete) {
                                            LOG.self().hzw("sdk 升级完毕");
                                        }
                                    }
                                }
                                // f is the plugin.dat path, which now holds the renamed download.
                                updateState.apkFile = f;
                                LOG.self().hzw("xiaoy下载完成文件-->"+f.getName()+"--位置-->"+f.getAbsolutePath());
                            } else {
                                // In apk mode the downloaded file stays where it is, under its own
                                // name.
                                updateState.apkFile = apkFile;
                            }

                        } else {
                            // A name that does not match the five-part plugin pattern is deleted
                            // and counts as a failure.
                            FileUtil.delete(apkFile);
                            updateState.updateFail = true;
                        }
                    }
                });
    }


    /**
     * 获取远程文件的长度
     * @param url
     * @return
     */
    private Observable<Long> getRemoteFileLength(final String url){
        // Gets the size with a full GET whose body is closed unread; "Accept-Encoding: identity"
        // asks for an uncompressed body, so contentLength matches the bytes to be stored. The
        // value also goes into updateState.fileLength as the progress denominator.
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
                    updateState.fileLength = fileLength;
                    subscriber.onNext(fileLength);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }


    /**
     * 构造目标文件
     * @param context
     * @param rootDir
     * @param fileLength
     * @return
     */
    private Observable<File> buildTargetFile(final Context context,final File rootDir,final long fileLength){
        // Picks the file to write into, inside rootDir/sdk. A qualifying leftover is renamed to
        // the current process name and pid and keeps ".part" if it had one. Otherwise a new empty
        // ".part" file is created. If that name already exists, null is emitted instead.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
                File dir = new File(rootDir, "sdk");
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                File[] files = dir.listFiles();
                File targetFile = null;
                if (files != null && files.length>0) {
                    for (File file : files) {
                        // There is no break, so when several leftovers qualify, the last one in
                        // listing order is used.
                        if (pickFile2ContinueDownload(file,procList,fileLength)) {
                            targetFile = file;
                        }
                    }

                }
                String end = "_.apk";

                if (!isApk){
                    end = "_.dat";
                }

                // Example: process "com.game", pid 1234, length 1048576 in dat mode gives
                // "plugin_com.game_1234_1048576_.dat"; embedding name and pid lets a later run
                // tell whether the owner is still alive.
                String targetFileName = "plugin" + "_" + getProcessName(android.os.Process.myPid(), context) +"_"+ android.os.Process.myPid() + "_" + fileLength+end;

                if (targetFile != null) {
                    // A finished leftover without ".part" keeps that status, so downloadFile's
                    // Range request starts at its full size.
                    if (targetFile.getName().contains(".part")) {
                        targetFileName+=".part";
                    }
                    File newFile = new File(dir, targetFileName);
                    targetFile.renameTo(newFile);
                    targetFile = newFile;
                } else {
                    try {
                        targetFileName+=".part";
                        targetFile = new File(dir, targetFileName);
                        if (!targetFile.exists()) {
                            targetFile = new File(dir, targetFileName);
                            targetFile.createNewFile();
                        } else {
                            // Null makes downloadFile stop with an error rather than write into an
                            // existing file that already carries this process's name and pid.
                            targetFile = null;
                        }
                    } catch (IOException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                        return;
                    }
                }
                subscriber.onNext(targetFile);
            }
        });
    }


    /**
     * 挑选有效的文件用来下载
     * @param file
     * @param procList
     * @param fileLength
     * @return
     */
    private boolean pickFile2ContinueDownload(File file,List<ActivityManager.RunningAppProcessInfo> procList,long fileLength){
        // Returns true only for an existing regular file with the five-part plugin name whose
        // recorded length equals the server length and whose recorded process name and pid match
        // no running process. A file named for the current process is therefore never picked,
        // since that process appears in procList.
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        String fileName = file.getName();
        LOG.self().hzw("校验文件名-->"+fileName);
        boolean getOne = false;
        String[] fileNameSplit = fileName.split("_");
        String getProcessName = null;
        String getPid = null;
        if (fileNameSplit.length == 5 && fileNameSplit[0].equals("plugin")) {
            String getLength = fileNameSplit[3];
            LOG.self().hzw("文件长度-->"+getLength+"--服务器文件长度-->"+fileLength);
            if (Long.valueOf(getLength)!=fileLength){
                LOG.self().hzw("文件长度不一致");
                return false;
            }
            getProcessName = fileNameSplit[1];
            getPid = fileNameSplit[2];
        } else {
            return false;
        }
        boolean has = false;
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            // Name and pid must both match; a reused pid under another process name still counts
            // as an exited owner.
            if (proc.processName.equals(getProcessName) && Integer.valueOf(getPid) == proc.pid) {
                has = true;
                break;
            }
        }
        if (!has) {
            getOne = true;
        }
        return getOne;
    }

    /**
     * 获取当前进程名
     *
     * @param pid 进程ID
     * @return 进程名
     */
    private String getProcessName(int pid, Context context) {
        // Returns the name of the running process with this pid, or null if none has it; if
        // several matched, the last one would win.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            try {
                if (proc.pid == pid) {
                    processName = proc.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 下载文件
     * @param url
     * @param targetFile
     */
    private Observable<File> downloadFile(final String url, final File targetFile){
        // Appends to or rewrites targetFile from the response body, then renames it without
        // ".part" and emits the renamed file. Both counters start at the existing size, so a
        // resumed download reports progress from where it stopped.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {

                if (targetFile == null) {
                    LOG.self().hzw("正在下载");
                    subscriber.onError(new Exception("正在下载"));
                    return;
                }

                updateState.currentLength = targetFile.length();
                updateState.rangeLength = targetFile.length();

                try {
                    byte[] buffer = new byte[8192];
                    int len1;
                    Request.Builder builder = new Request.Builder();
                    if (targetFile.length() > 0) {
                        // Example: a 400000-byte partial file sends "Range: bytes=400000-", asking
                        // only for the remainder.
                        builder.addHeader("Range", "bytes=" + targetFile.length() + "-");
                    }
                    Request request = builder.url(url).build();
                    Response response = mOkHttpClient.newCall(request).execute();
                    if (response == null) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        response.body().close();
                        subscriber.onError(new Exception("下载失败"));
                        return;
                    }
                    // Only a 206 Partial Content reply is appended. A 200 means the server sent
                    // the whole file, so the counters reset and the file is overwritten from the
                    // start.
                    boolean append = response.code() == 206;
                    if (!append) {
                        updateState.currentLength = 0;
                        updateState.rangeLength = 0;
                    }
                    InputStream ins = response.body().byteStream();
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(targetFile.getAbsoluteFile(),append);

                        while ((len1 = ins.read(buffer)) != -1) {
                            // currentLength grows before each write, so readers of updateState can
                            // follow progress while this loop runs.
                            updateState.currentLength += len1;
                            outputStream.write(buffer, 0, len1);
                        }
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } finally {
                            ins.close();
                        }
                    }
                    // replace removes every ".part" occurrence, turning "..._.dat.part" into
                    // "..._.dat".
                    String fileName = targetFile.getName().replace(".part", "");

                    File file=new File(targetFile.getParentFile(),fileName);
                    boolean isChangeFileOk=targetFile.renameTo(file);
                    if (isChangeFileOk){
                        subscriber.onNext(file);
                    }else {
                        subscriber.onError(new Exception("下载失败"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the state of the most recent download call, or null before the first one.
     */
    public UpdateState getUpdateState() {
        return updateState;
    }

    private static File dexFile(Context context) {
        return new File(baseDir(context), "/sdk/dex");
    }

    private static File resFile(Context context) {
        return new File(baseDir(context), "/sdk/res");
    }

    private static File cfgFile(Context context) {
        return new File(baseDir(context), "/sdk/config.properties");
    }

    /**
     * Final location of a non-apk download; onNext moves the verified file here.
     */
    private static File sdkFile(Context context) {
        return new File(baseDir(context), "/sdk/plugin.dat");
    }

    private static File baseDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Mutable progress and result record filled in from the download thread; apkFile stays null
     * until a verified file is in place.
     */
    public static class UpdateState {
        public long fileLength;
        public long currentLength;
        public long rangeLength;
        public int progress;
        public boolean updateFail = false;
        public File apkFile;

        public int  buildProgressInt() {
            // Example: 524288 of 1048576 bytes gives 50. fileLength is whatever contentLength
            // reported, and OkHttp reports -1 when the length is unknown, which makes the percent
            // negative.
            double percent = (currentLength * 100d) / fileLength;
            return (int) percent;
        }
    }
}
