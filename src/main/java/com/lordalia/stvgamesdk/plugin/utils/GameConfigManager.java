/*
 * Checks the server for a newer game configuration package, downloads and unzips it, then reads
 * the local gec.json and starts the loader that matches its engine code. Call init first, because
 * it sets the context and the internal files folder that every later step reads. checkGameConfig
 * sends the current local version; the network callback goes to downloadConfigFile, which unpacks
 * the zip into the internal files folder and the external app folder. Every path after the request
 * ends in checkComplete, which clears the isRunning flag and re-parses gec.json into the shared
 * gecBean before dispatching.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.GecBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameConfigManager {

    private static final String TAGG = "GameConfigManager";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GameConfigManager instance;
    private Context mContext;
    /**
     * Set just before the version request and cleared only in checkComplete, so a second
     * checkGameConfig call made while a check is in flight returns early.
     */
    private boolean isRunning;
    private String apkFilesFolder;

    private GecBean gecBean;

    public static GameConfigManager getInstance() {
        if (instance == null) {
            instance = new GameConfigManager();
        }
        return instance;
    }

    /**
     * Must run before checkGameConfig or getCurrentVersion, because both build paths from
     * apkFilesFolder.
     */
    public void init(Context context) {
        mContext = context;
        apkFilesFolder = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Does nothing while a check is running or for a stream app; otherwise posts appId, local
     * version, channel and resType 3 to the version endpoint.
     */
    public void checkGameConfig() {
        if (isRunning) {
            Log.i(TAGG, "正在检查配置文件中。。。");
            return;
        }
        if (CloudUtil.isStreamApp()) {
            return;
        }
        isRunning = true;
        int appId = Launcher.mAppId;
        int iNewVersion = getCurrentVersion();
        Map<String, String> map = new HashMap<>();
        map.put("appId", String.valueOf(appId));
        map.put("verInt", String.valueOf(iNewVersion));
        map.put("channel", Launcher.mChannel);
        map.put("resType", String.valueOf(3));
        Api.checkNewVersion(map, new JsonCallback<CheckVersion>() {
            @Override
            public void onResponse(CheckVersion pluginFileInfo) {
                Log.i(TAGG, pluginFileInfo + "");
                downloadConfigFile(pluginFileInfo);
            }

            @Override
            public void onError(Exception exception) {
                checkComplete();
            }
        });
    }

    /**
     * Parses gec.json into gecBean and reports its version only when every listed resource path
     * exists under the files folder. For example, version 5 with all files present gives 5, but
     * one missing file, a missing list, a missing gec.json or a parse exception gives 0.
     */
    public int getCurrentVersion() {
        File file = new File(apkFilesFolder, "gec.json");
        if (!file.exists()) {
            return 0;
        }
        try {
            gecBean = com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil.getInstance()
                    .json2Model(getJson(file.getAbsolutePath()), GecBean.class);
            if (gecBean != null) {
                List<GecBean.ResFilesEntity> resFiles = gecBean.getResFiles();
                // no resource list counts as missing resources
                boolean b = resFiles == null;
                if (resFiles != null) {
                    for (GecBean.ResFilesEntity resFilesEntity : resFiles) {
                        String path = resFilesEntity.getPath();
                        File resFile = new File(apkFilesFolder, path);
                        if (!resFile.exists()) {
                            b = true;
                            break;
                        }
                    }
                }
                if (b) {
                    return 0;
                } else {
                    return gecBean.getVersion();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Joins the lines with no separator between them and reads them in the platform default
     * charset; on an IO error it returns whatever was read, which may be an empty string.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (FileInputStream inputStream = new FileInputStream(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;

            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }


    /**
     * Goes on only when the response says isUpdate is exactly "Y" and the decoded URL is not
     * empty; each early exit calls checkComplete so the running flag is reset.
     */
    private void downloadConfigFile(CheckVersion pluginFileInfo) {
        if (pluginFileInfo == null) {
            checkComplete();
            return;
        }
        if (!"Y".equals(pluginFileInfo.getIsUpdate())) {
            checkComplete();
            return;
        }
        String downloadUrl = null;
        //解码
        try {
            // If decoding fails, downloadUrl stays null and the empty check below ends the check.
            downloadUrl = URLDecoder.decode(pluginFileInfo.getUpdateUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            checkComplete();
            return;
        }

        // The saved name is the text after the last slash, so ".../res/pack.zip" is stored as
        // "pack.zip" in the files folder.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        DownloadRequest downloadRequest = PRDownloader.download(downloadUrl, apkFilesFolder, fileName)
                .build();
        downloadRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Progress values are read here but only the progress object is logged.
                long currentBytes = progress.currentBytes;
                long totalBytes = progress.totalBytes;

                Log.i(TAGG, "progress:" + progress);
            }
        });
        downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                Log.i(TAGG, "onDownloadComplete");
                File saveFile = new File(apkFilesFolder, fileName);
                //解压
                try {
                    // Unpacks into the internal files folder, then again into the external folder
                    // with its last "files" segment removed. For example,
                    // "/storage/emulated/0/Android/data/pkg/files" becomes
                    // "/storage/emulated/0/Android/data/pkg/".
                    ZipUtils.unzipFile(saveFile, new File(apkFilesFolder));
                    File externalFilesDir = mContext.getExternalFilesDir("");
                    if (externalFilesDir != null) {
                        String absolutePath = externalFilesDir.getAbsolutePath();
                        int filesIndex = absolutePath.lastIndexOf("files");
                        if (filesIndex >= 0) {
                            absolutePath = absolutePath.substring(0, filesIndex) + absolutePath.substring(filesIndex + "files".length());
                        }
                        if (!TextUtils.isEmpty(absolutePath)) {
                            ZipUtils.unzipFile(saveFile, new File(absolutePath));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                checkComplete();
            }

            @Override
            public void onError(com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error error) {
                Log.i(TAGG, "onError" + error);
                checkComplete();
            }
        });
    }

    /**
     * Re-parses gec.json because the download may have replaced it, then dispatches on the engine
     * code: 0 is cocos, 1 is js and 2 is unity. Any other code, or a parse that yields null, does
     * nothing more.
     */
    private void checkComplete() {
        isRunning = false;
        File file = new File(apkFilesFolder, "gec.json");
        gecBean = com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil.getInstance()
                .json2Model(getJson(file.getAbsolutePath()), GecBean.class);
        if (gecBean == null) {
            return;
        }
        if (gecBean.getEngine() == 0) {
            //cocos
            cocosConfig();
        } else if (gecBean.getEngine() == 1) {
            //js
            jsConfig();
        } else if (gecBean.getEngine() == 2) {
            //unity
            unity3dConfig();
        }
    }

    /**
     * Finds the resource named "TVControl" and requires it to exist on disk. It then calls the
     * static loadNativeImpl(String) on the SdkHelper class by reflection, passing that path, and
     * pushes the so library names. Any Throwable, including a missing class, is caught and
     * printed.
     */
    private void cocosConfig() {
        String fileName = getFilePath("TVControl");
        LOG.i(TAGG, "fileName:" + fileName);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!new File(fileName).exists()) {
            return;
        }

        try {
            Class<?> myBusClass = Class.forName("com.lordalia.ysdk.business.SdkHelper");
            Method test1 = myBusClass.getMethod("loadNativeImpl", String.class);
            test1.invoke(null, fileName);
            LOG.i(TAGG, "反射 调用加载成功");
            PluginMessage.pushSoLibsName();
            LOG.i(TAGG, "so 列表");
        } catch (Throwable e) {
            LOG.i(TAGG, "反射 调用加载成功");
            e.printStackTrace();
        }
    }

    private void jsConfig() {

    }

    /**
     * Sends "LoadDll" to the Unity object "YTSUnityLoader" through the engine bridge.
     */
    private void unity3dConfig() {
        GameEngine.getInstance().unitySendMessage("", "YTSUnityLoader", "LoadDll");
    }

    @SuppressWarnings("SameParameterValue")
    private String getFilePath(String name) {
        List<GecBean.ResFilesEntity> resFiles = gecBean.getResFiles();
        if (resFiles != null) {
            for (GecBean.ResFilesEntity resFilesEntity : resFiles) {
                String name1 = resFilesEntity.getName();
                if (name.equals(name1)) {
                    return apkFilesFolder + File.separator + resFilesEntity.getPath();
                }
            }
        }
        return null;
    }
}
