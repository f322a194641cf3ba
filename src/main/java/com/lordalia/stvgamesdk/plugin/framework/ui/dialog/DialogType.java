package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

/**
 * The quick dialogs that IDialogActivity and IDialogFragment keep, one instance per type.
 */
public enum DialogType {
    PROGRESS_DIALOG,
    MESSAGE_DIALOG,
    CONFIRM_DIALOG,
    THREE_BUTTON_DIALOG,
    LIST_DIALOG,
    SINGLE_CHOICE_DIALOG,
    MULTIPLE_CHOICE_DIALOG,
    INPUT_DIALOG
}
