package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;

/**
 * "More games" on a TV: the download link of the games hall as a QR code for the phone.
 */
public class MoreGameToDownWindow extends QrInfoDialog {

    public MoreGameToDownWindow(Context context) {
        super(context);
    }

    public void setOnlineSwitch(MainConfig onlineSwitch) {
        setInfo(onlineSwitch.getTitle(), onlineSwitch.getDescribe(), onlineSwitch.getDownloadUrl());
    }
}
