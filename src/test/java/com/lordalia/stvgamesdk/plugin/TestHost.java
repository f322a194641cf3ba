package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start for tests: MainActivity launched as a launcher does, against the stand-in
 * server, and released again as its onDestroy does.
 */
public final class TestHost {
    private TestHost() {
    }

    /** Starts MainActivity (which launches the SDK) and waits until the SDK's config is loaded. */
    public static MainActivity start() {
        TestEnv.server();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.until(() -> com.lordalia.stvgamesdk.plugin.utils.DatConfigManager.getInstance().isInitSuccess());
        settle();
        return c.get();
    }

    /** Runs what is due on the main looper, waiting a little for answers from the server. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * The root view of the last shown popup that takes focus (such as "进入游戏"), or null; one
     * that takes no focus, such as the float button, is passed over.
     */
    public static View popup() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return root;
            }
        }
        return null;
    }

    /** The dialog on top, or null. */
    public static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Presses and releases a key on a window, as the remote does. */
    public static void key(Window window, int keyCode) {
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** Releases the SDK as MainActivity.onDestroy does; its exit of the JVM is kept from happening. */
    public static void release() {
        TestEnv.forgetFileProviderRoots();
        if (Launcher.getInstance() == null) {
            return;
        }
        // Answers still on their way land in this test, not in the next one.
        // (an answer may start the next request of a chain, so until none is running after one)
        do {
            TestEnv.until(() -> com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            settle();
        } while (com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() != 0);
        // The user centre closes animated, after the release; closed now, its static does not keep it open.
        com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog centre =
                com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog.getUserCenterDialog();
        if (centre != null && centre.isShowing()) {
            centre.dismiss();
            settle();
        }
        try {
            Launcher.releaseSDK();
        } catch (SecurityException exitKept) {
            // Launcher.releaseSDK ends in Runtime.exit, which TestEnv keeps from ending the JVM.
        }
    }
}
