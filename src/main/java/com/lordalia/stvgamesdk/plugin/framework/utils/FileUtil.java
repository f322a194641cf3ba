package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the download framework: its folders under files/norlalor/sdk/download, clearing and
 * APK install.
 */
public class FileUtil {

    public enum FileStatus {
        NOT_EXISTS, IS_FILE, IS_DIRECTORY
    }

    public static String getDownloadDir() {
        return BaseApplication.getApplication().getFilesDir().getAbsolutePath() + "/norlalor/sdk/download";
    }

    public static String getApkDownloadDir() {
        return getDownloadDir() + "/apks";
    }

    public static void createDirs(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public static FileStatus isFileExists(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return FileStatus.IS_DIRECTORY;
        }
        return file.isFile() ? FileStatus.IS_FILE : FileStatus.NOT_EXISTS;
    }

    /**
     * Clears path: a file is emptied (it stays, so a writer that has it open keeps writing into
     * it); a directory loses its contents, and itself as well when deleteSelf.
     */
    public static void clearFileOrDir(String path, boolean deleteSelf) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (file.isDirectory()) {
            clearDir(path, deleteSelf);
        }
    }

    /**
     * Deletes everything inside the directory path (and the directory itself when deleteSelf).
     * Returns the entries that could not be deleted (empty = all gone), or null when path is no
     * directory.
     */
    public static List<File> clearDir(String path, boolean deleteSelf) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return null;
        }
        List<File> failed = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    failed.addAll(clearDir(child.getAbsolutePath(), true));
                } else if (!child.delete()) {
                    failed.add(child);
                }
            }
        }
        if (deleteSelf && failed.isEmpty() && !dir.delete()) {
            failed.add(dir);
        }
        return failed;
    }

    /** Opens the system installer for the APK at apkPath. */
    public static void install(String apkPath) {
        Context context = BaseApplication.getApplication();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
