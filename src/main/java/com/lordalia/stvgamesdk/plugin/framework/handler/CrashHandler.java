package com.lordalia.stvgamesdk.plugin.framework.handler;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Uncaught-exception handler installed by BaseApplication when crashes are recorded: appends the
 * stack trace to files/crash.log, then hands the crash to the previous default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefault = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashHandler", "crash in " + t.getName(), e);
        try (PrintWriter out = new PrintWriter(new FileWriter(
                new File(BaseApplication.getApplication().getFilesDir(), "crash.log"), true))) {
            out.println(new Date() + " " + t.getName());
            e.printStackTrace(out);
        } catch (Exception ignored) {
        }
        if (mDefault != null) {
            mDefault.uncaughtException(t, e);
        }
    }
}
