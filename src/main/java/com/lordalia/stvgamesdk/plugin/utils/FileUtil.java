package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Files of the SDK: the saved account lists (serialized objects in the app's files), APK folder,
 * asset copies and MD5 sums. No method throws; failures give null, false or "".
 */
public class FileUtil {
    /** Accounts signed in by name and password. */
    public static final String ACCOUNT_FILE_NAME = "xy_account.dat";
    /** Accounts signed in by phone. */
    public static final String PHACCOUNT_FILE_NAME = "xy_phone_account.dat";

    /** The object saved under fileName, or null when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> T getObjectFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            LOG.e("FileUtil", "read " + fileName + ": " + e);
            return null;
        }
    }

    public static void saveObjectToFile(Context context, Object object, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(object);
        } catch (Exception e) {
            LOG.e("FileUtil", "save " + fileName + ": " + e);
        }
    }

    /** Deletes a file, or a directory with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Where downloaded APKs are kept: files/apk. */
    public static String getAPKRootDir(Context context) {
        File dir = new File(context.getFilesDir(), "apk");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void copyFileFromAssets(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            LOG.e("FileUtil", "copy " + assetName + ": " + e);
        }
    }

    public static String getFileMD5ToString(String path) {
        return path == null ? "" : getFileMD5ToString(new File(path));
    }

    /** Lower-case hex MD5 of the file's bytes; "" when it cannot be read. */
    public static String getFileMD5ToString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
