package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The plugin's application: the framework's base host is the SDK's main server, and crashes are
 * recorded while debugging.
 */
public class PluginApplication extends BaseApplication {

    @Override
    public String createBaseHostUrl() {
        return ApiConstant.USER_IP;
    }

    @Override
    public boolean isRecordException() {
        return LOG.DEBUG;
    }
}
