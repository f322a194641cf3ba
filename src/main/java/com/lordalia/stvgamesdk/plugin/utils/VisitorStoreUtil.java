package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The visitor account of this device, kept on external storage so that it outlives a reinstall of
 * the game.
 */
public class VisitorStoreUtil {
    private static final VisitorStoreUtil INSTANCE = new VisitorStoreUtil();

    public static VisitorStoreUtil getInstance() {
        return INSTANCE;
    }

    private File file() {
        return new File(Environment.getExternalStorageDirectory(), ".stvsdk/visitor");
    }

    /** Whether a visitor account is stored. */
    public boolean existSDCard() {
        return file().isFile();
    }

    /** The stored visitor account, or "" when there is none. */
    public String getXyAccount() {
        File f = file();
        if (!f.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int n = in.read(data);
            return n <= 0 ? "" : new String(data, 0, n, "UTF-8").trim();
        } catch (Exception e) {
            LOG.e("VisitorStoreUtil", "read: " + e);
            return "";
        }
    }

    /** Stores the visitor account this device signed in with. */
    public void saveXyAccount(String xyAccount) {
        File f = file();
        try {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(xyAccount.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            LOG.e("VisitorStoreUtil", "save: " + e);
        }
    }
}
