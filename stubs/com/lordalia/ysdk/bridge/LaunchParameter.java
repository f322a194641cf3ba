/*
 * Stand-in for the host SDK bridge (com.lordalia.ysdk.bridge), which the program that loads this
 * plug-in hands in and no registry serves: what the host passes to Launcher.launch.
 */
package com.lordalia.ysdk.bridge;

import android.app.Activity;

public class LaunchParameter {
    private final Activity activity;
    private final int appId;
    private final String channel;
    private final String subject;
    private final boolean isTv;
    private final Object[] others;
    private ClassLoader classLoader;

    /**
     * @param others [0] the host's event Observable, [1] its SDKInterface
     */
    public LaunchParameter(Activity activity, int appId, String channel, String subject, boolean isTv, Object[] others) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.subject = subject;
        this.isTv = isTv;
        this.others = others;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Object[] getOthers() {
        return others;
    }
}
