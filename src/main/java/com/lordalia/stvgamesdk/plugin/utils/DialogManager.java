package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK windows that are showing (BaseDialog adds and removes itself), so that they can all be
 * closed at once.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private final List<Dialog> dialogs = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Dialog dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public synchronized void remove(Dialog dialog) {
        dialogs.remove(dialog);
    }

    /** Dismisses every tracked window. */
    public void clear() {
        List<Dialog> copy;
        synchronized (this) {
            copy = new ArrayList<>(dialogs);
            dialogs.clear();
        }
        for (Dialog d : copy) {
            try {
                if (d.isShowing()) {
                    d.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
