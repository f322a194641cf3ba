package com.lordalia.stvgamesdk.plugin;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server and waits for work that finishes on the main looper. */
public final class TestEnv {
    private TestEnv() {
    }

    /** The stand-in server's base URL; the plugin's hosts point at it. */
    public static String server() {
        return StubServer.start();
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
