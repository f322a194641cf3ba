package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;

/**
 * Start of cloud gaming in this process: inside a cloud instance the link to the stream client is
 * opened; the stream client and the native game need nothing here.
 */
public class CloudManager {
    public static void init() {
        if (CloudUtil.isCloud() && Launcher.activity != null) {
            IPCServer.getInstance().start(Launcher.activity);
        }
    }
}
