package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asset helpers.
 */
public class AssetUtil {

    /** Whether the APK's assets hold a file of this name. */
    public static boolean exists(AssetManager assets, String name) throws IOException {
        try (InputStream ignored = assets.open(name)) {
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
