/*
 * Owns two executors, made at class load and shared by every caller: at most three downloads run
 * at once and more wait in a queue, while presenter work gets a pool that adds threads as needed.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The framework's thread pools: one for downloads, one for presenter work.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService mDownloadPool = Executors.newFixedThreadPool(3);
    private final ExecutorService mWorkPool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getDownloadThreadPool() {
        return mDownloadPool;
    }

    public ExecutorService getWorkThreadPool() {
        return mWorkPool;
    }
}
