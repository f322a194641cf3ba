/*
 * Application base that stores itself in a static field on creation and caches the subclass's base
 * host URL and crash-recording flag. When the flag is true it installs CrashHandler as the default
 * uncaught-exception handler. The static getters read these cached values, so they return null or
 * false until onCreate has run.
 */
package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Application;
import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.handler.CrashHandler;

public abstract class BaseApplication extends Application {
    private static boolean mIsRecordException;
    private static String mBaseHostUrl;
    private static Context mApplication;

    @Override public void onCreate() {
        super.onCreate();
        mApplication = this;
        mBaseHostUrl = createBaseHostUrl();
        mIsRecordException = isRecordException();
        if (mIsRecordException) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
    }

    /**
     * 提供子应用的基地址
     *
     * @return
     */
    public abstract String createBaseHostUrl();

    /**
     * 提供是否记录应用崩溃日志的布尔值
     *
     * @return
     */
    public abstract boolean isRecordException();

    /**
     * Lets code supply the context without subclassing; whichever of this and onCreate runs last
     * sets the stored value.
     */
    public static void setApplication(Context application) {
        mApplication = application;
    }

    public static Context getApplication() {
        // With nothing stored, it falls back to the current Application found by reflection; if
        // that is also null, the method returns null. A stored context is always converted to its
        // application context.
        if (mApplication == null) {
            Application application = getApplicationByReflection();
            if (application != null) {
                return application.getApplicationContext();
            } else {
                return mApplication;
            }
        }
        return mApplication.getApplicationContext();
    }

    public static String getBaseHostUrl() {
        return mBaseHostUrl;
    }

    public static boolean isRecordingException() {
        return mIsRecordException;
    }

    // 利用反射获取Application
    public static Application getApplicationByReflection() {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null,
                    (Object[]) null);
            return (Application) thread;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
