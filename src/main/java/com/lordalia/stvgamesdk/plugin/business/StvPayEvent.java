package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** 支付事件: the data is a StvPayInfo as JSON, handed to the launcher's pay flow. */
public class StvPayEvent extends ObservableEvent {
    public static final String NAME = "stvPay";

    @Override
    public void run() {
        StvPayInfo info = GsonUtil.parseJsonToBean(getData(), StvPayInfo.class);
        if (info == null || Launcher.getInstance() == null) {
            LOG.e(NAME, "no pay info: " + getData());
            return;
        }
        Launcher.getInstance().stvPay(info);
    }
}
