/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves. There is no
 * streaming service here: init answers success at once (on the main thread) and the resolution list
 * is fixed.
 */
package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.listeners.OnInitCallBackListener;

import java.util.Arrays;
import java.util.List;

public class HmcpManager {
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";
    public static boolean INIT_SUCCESS = false;

    private static final HmcpManager INSTANCE = new HmcpManager();

    private final List<ResolutionInfo> resolutions = Arrays.asList(
            new ResolutionInfo("720p"), new ResolutionInfo("480p"), new ResolutionInfo("320p"));

    public static HmcpManager getInstance() {
        return INSTANCE;
    }

    public void init(Bundle conf, Context context, final OnInitCallBackListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                INIT_SUCCESS = true;
                listener.success();
            }
        });
    }

    /** 720p, 480p, 320p. */
    public List<ResolutionInfo> getResolutionDatas() {
        return resolutions;
    }

    public String getCloudId() {
        return "local-cloud";
    }
}
