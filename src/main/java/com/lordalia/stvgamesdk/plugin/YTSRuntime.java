package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runtime state of the SDK shared across windows: the account signed in now, and background
 * workers for jobs that may block (image preloads, reports).
 */
public class YTSRuntime {
    private static final YTSRuntime INSTANCE = new YTSRuntime();

    private final ExecutorService worker = Executors.newCachedThreadPool();
    private volatile LoginResult currentLoginAccount;

    public static YTSRuntime getInstance() {
        return INSTANCE;
    }

    /** Runs the job on a worker thread. */
    public void run(Runnable runnable) {
        worker.execute(runnable);
    }

    /** null when nobody is signed in. */
    public void setCurrentLoginAccount(LoginResult loginResult) {
        currentLoginAccount = loginResult;
    }

    public LoginResult getCurrentLoginAccount() {
        return currentLoginAccount;
    }
}
