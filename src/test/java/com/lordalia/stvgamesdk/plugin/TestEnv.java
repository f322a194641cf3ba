package com.lordalia.stvgamesdk.plugin;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server and waits for work that finishes on the main looper. */
public final class TestEnv {
    private TestEnv() {
    }

    /**
     * Starts the stand-in server (the plugin's hosts point at it) and keeps calls to System.exit on
     * the test's thread from ending the test JVM: they throw a SecurityException instead.
     */
    public static String server() {
        if (!(System.getSecurityManager() instanceof NoExit)) {
            System.setSecurityManager(new NoExit());
        }
        forgetFileProviderRoots();
        return StubServer.start();
    }

    /**
     * FileProvider keeps the roots it read first in a static cache, but each test has its own data
     * directory: forgotten, they are read again for this test.
     */
    static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class NoExit extends SecurityManager {
        private final Thread guarded = Thread.currentThread();

        @Override
        public void checkExit(int status) {
            if (Thread.currentThread() == guarded) {
                throw new SecurityException("exit(" + status + ")");
            }
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }

    /** Runs the main looper until cond holds (10 s at most). */
    public static void until(BooleanSupplier cond) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
