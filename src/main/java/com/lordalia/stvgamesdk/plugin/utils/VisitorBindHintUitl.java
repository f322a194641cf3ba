package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * Remembers that the visitor has been asked to bind the account, so the plainer "bind your phone"
 * reminder does not follow it.
 */
public class VisitorBindHintUitl {
    private static final String KEY = "visitor_bind_hint_shown";
    private static final VisitorBindHintUitl INSTANCE = new VisitorBindHintUitl();

    public static VisitorBindHintUitl getInstance() {
        return INSTANCE;
    }

    public boolean getVisitorBindStatus() {
        return PreferenceUitl.getInstance(BaseApplication.getApplication()).getBoolean(KEY, false);
    }

    public void setVisitorBindStatus(boolean shown) {
        PreferenceUitl.getInstance(BaseApplication.getApplication()).saveBoolean(KEY, shown);
    }
}
