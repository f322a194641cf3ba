package com.lordalia.paylib.utils;

import android.content.Context;

/**
 * The payment library reads and writes the plugin's preferences file (it reads keys such as
 * "xyCloudUserName" that the plugin writes), so it is the plugin's PreferenceUitl under this name.
 */
public class PreferenceUitl extends com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl {

    private PreferenceUitl(Context context) {
        super(context);
    }
}
