package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.app.Dialog;

/**
 * Keeps the one prompt the stream session has up over the game (e.g. free time used up): showing
 * a new one closes the one before.
 */
public class StreamDialogHelper {
    private static final StreamDialogHelper INSTANCE = new StreamDialogHelper();

    private Dialog dialog;

    public static StreamDialogHelper getInstance() {
        return INSTANCE;
    }

    public void showDialog(Dialog dialog) {
        closeDialog();
        this.dialog = dialog;
        dialog.show();
    }

    /** Closes and forgets the prompt. It never asks the prompt whether it shows (its isShowing calls here). */
    public void closeDialog() {
        Dialog old = dialog;
        dialog = null;
        if (old != null) {
            old.dismiss();
        }
    }
}
