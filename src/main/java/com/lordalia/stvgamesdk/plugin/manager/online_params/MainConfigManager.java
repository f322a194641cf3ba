package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The side-bar switches of the current channel, from the online config that OnlineConfigHelper holds
 * (its cache when nothing was loaded yet): the entries that are open and allowed on this channel, by
 * key, in the server's order.
 */
public class MainConfigManager {
    private static final MainConfigManager INSTANCE = new MainConfigManager();

    public static MainConfigManager getIns() {
        return INSTANCE;
    }

    public Map<String, MainConfig> getCurrentChannelOpenConfig(Context context) {
        OnlineConfigHelper helper = OnlineConfigHelper.getInstance();
        List<MainConfigNew> configs = helper.getConfigList();
        if (configs == null || configs.isEmpty()) {
            helper.parseConfigOnlineCache();
            configs = helper.getConfigList();
        }
        Map<String, MainConfig> open = new LinkedHashMap<>();
        if (configs != null) {
            for (MainConfigNew config : configs) {
                if (config.getKey() != null && config.isOpen() && SyncSwitch.isAllow(config.getAllowChannels())) {
                    open.put(config.getKey(), config);
                }
            }
        }
        return open;
    }

    public boolean isConfigOpen(Context context, String key) {
        return getCurrentChannelOpenConfig(context).containsKey(key);
    }
}
