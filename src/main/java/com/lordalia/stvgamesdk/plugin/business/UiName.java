package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;

import java.util.Arrays;

/**
 * What the game's current screen (the UI name it last reported) allows: the SDK's logout and exit
 * windows, and the "enter game" button, which only belongs on the start screen (no screen reported
 * yet).
 */
public class UiName {
    /** Screens with the game's own "log out" entry. */
    private static final String[] LOGOUT_UI = {"gui/option.uib"};
    private static final String[] LOGOUT_UI_2 = {};
    private static final String[] LOGOUT_UI_3 = {};
    /** Screens on which the SDK must not open its exit window. */
    private static final String[] NO_EXIT_UI = {};

    private static String current() {
        Launcher launcher = Launcher.getInstance();
        String name = launcher == null || launcher.getAdControl() == null ? null
                : launcher.getAdControl().getCurrentUIName();
        return name == null ? "" : name;
    }

    public static boolean isThisUi(String name) {
        return current().equals(name);
    }

    public static boolean isEnterIntoGame() {
        return current().isEmpty();
    }

    public static boolean isCanShow() {
        return !Arrays.asList(NO_EXIT_UI).contains(current());
    }

    public static boolean isLogoutUi() {
        return Arrays.asList(LOGOUT_UI).contains(current());
    }

    public static boolean isLogoutUi2() {
        return Arrays.asList(LOGOUT_UI_2).contains(current());
    }

    public static boolean isLogoutUi3() {
        return Arrays.asList(LOGOUT_UI_3).contains(current());
    }
}
