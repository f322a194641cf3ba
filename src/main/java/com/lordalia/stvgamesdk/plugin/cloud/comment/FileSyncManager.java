package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.util.Base64;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies files between the cloud instance and the stream client as "syncFile" events: the logical
 * path, the MD5 and the Base64 content. The stream client keeps its copies under
 * files/cloudfilepath + logical path; the cloud instance uses the logical path itself.
 */
public class FileSyncManager {
    public static final String EVENT = "syncFile";
    private static final String TAG = "FileSyncManager";
    private static final FileSyncManager INSTANCE = new FileSyncManager();

    public interface SendHandle {
        void sendByCloudSdk(String text);
    }

    public interface ReceiveHandle {
        /** Where the file of this logical path goes on this side. */
        String destFile(String strDestFile);
    }

    public static FileSyncManager getInstance() {
        return INSTANCE;
    }

    public void sendBase64File(String path, String md5, String base64, SendHandle handle) {
        Map<String, Object> value = new HashMap<>();
        value.put("path", path);
        value.put("md5", md5);
        value.put("content", base64);
        ApiEventMsg msg = new ApiEventMsg(EVENT);
        msg.setValue(value);
        handle.sendByCloudSdk(GsonUtil.bean2Json(msg));
    }

    /** Writes the file when its content matches the MD5; a mismatch or a write error is only logged. */
    public void receiveBase64File(Map<String, Object> value, ReceiveHandle handle) {
        try {
            String path = String.valueOf(value.get("path"));
            if (("/" + path + "/").contains("/../")) {
                LOG.e(TAG, "invalid path: " + path);
                return;
            }
            byte[] data = Base64.decode(String.valueOf(value.get("content")), Base64.NO_WRAP);
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
            if (!md5.equalsIgnoreCase(String.valueOf(value.get("md5")))) {
                LOG.e(TAG, "md5 mismatch: " + path);
                return;
            }
            File dest = new File(handle.destFile(path));
            File dir = dest.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(dest)) {
                out.write(data);
            }
            LOG.i(TAG, "received " + dest);
        } catch (IOException | NoSuchAlgorithmException | IllegalArgumentException e) {
            LOG.e(TAG, "receive failed: " + e);
        }
    }

    public String getStreamFile(String path) {
        Context context = Launcher.activity != null ? Launcher.activity : BaseApplication.getApplication();
        return context.getFilesDir().getAbsolutePath() + "/cloudfilepath" + path;
    }

    /** The logical path itself; one in the app's own data directory resolves through the context. */
    public String getCloudFile(String path) {
        Context context = Launcher.activity != null ? Launcher.activity : BaseApplication.getApplication();
        String own = "/data/data/" + context.getPackageName() + "/";
        return path.startsWith(own) ? new File(context.getFilesDir().getParentFile(), path.substring(own.length())).getPath() : path;
    }
}
