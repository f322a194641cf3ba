/*
 * Static builders for the quick dialogs: each chains AlertDialog.Builder, or configures a
 * ProgressDialog, with the given texts and listeners and returns the dialog unshown, so the caller
 * calls show. The class keeps no reference to what it builds, and each call makes a new dialog.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Builds the quick system dialogs of IDialogActivity and IDialogFragment (AlertDialog based).
 */
public class SimpleDialogFactory {

    /**
     * A single positive button; AlertDialog closes after the click, so a null listener just
     * dismisses.
     */
    public static Dialog createMessageDialog(Context context, int iconId, CharSequence title,
            CharSequence message, String buttonText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, listener).create();
    }

    /**
     * style is a ProgressDialog constant such as STYLE_HORIZONTAL; in that style max 100 and
     * progress 30 starts the bar at 30 percent.
     */
    public static ProgressDialog createProgressDialog(Context context, CharSequence title,
            CharSequence message, int style, int max, int progress) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setProgressStyle(style);
        dialog.setMax(max);
        dialog.setProgress(progress);
        return dialog;
    }

    /**
     * The platform places the buttons by role, not by the order they are set; either listener may
     * be null to only dismiss.
     */
    public static Dialog createConfirmDialog(Context context, int iconId, CharSequence title,
            CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).create();
    }

    /**
     * Parameters go negative, neutral, positive, unlike createConfirmDialog, which takes positive
     * first; mixing them swaps listeners.
     */
    public static Dialog createThreeButtonsmDialog(Context context, int iconId, CharSequence title,
            CharSequence message, CharSequence negativeText, DialogInterface.OnClickListener negativeListener,
            CharSequence neutralText, DialogInterface.OnClickListener neutralListener,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setNeutralButton(neutralText, neutralListener)
                .setPositiveButton(positiveText, positiveListener).create();
    }

    /**
     * Tapping an item passes its index to itemListener and closes the dialog; the cancel button
     * has no listener and only dismisses.
     */
    public static Dialog createListDialog(Context context, int iconId, CharSequence title, String[] items,
            CharSequence cancelText, DialogInterface.OnClickListener itemListener) {
        return new AlertDialog.Builder(context).setIcon(iconId).setTitle(title)
                .setItems(items, itemListener).setNegativeButton(cancelText, null).create();
    }

    /**
     * Item 0 starts checked and item taps have no listener, so the button listeners get only the
     * button code; the choice is read from the dialog's list view, e.g. its checked item position.
     */
    public static Dialog createSingleChoiceDialog(Context context, String[] items, CharSequence positiveText,
            CharSequence negativeText, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context).setSingleChoiceItems(items, 0, null)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).create();
    }

    /**
     * checked holds the starting state, one entry per item; itemsListener hears each toggle with
     * the index and new state, and the negative button only dismisses.
     */
    public static Dialog createMultipleChoiceDialog(Context context, String[] items, boolean[] checked,
            CharSequence positiveText, CharSequence negativeText,
            DialogInterface.OnMultiChoiceClickListener itemsListener,
            DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context).setMultiChoiceItems(items, checked, itemsListener)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, null).create();
    }

    /**
     * The message sits above an EditText with id id_input_dialog_edit_text.
     */
    public static Dialog createInputDialog(Context context, int iconId, CharSequence title,
            CharSequence message, CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        // Inflated with no parent, so the XML root's layout parameters are dropped and the dialog
        // lays the view out.
        return new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
                .setView(LayoutInflater.from(context).inflate(R.layout.dialog_input, null))
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).create();
    }
}
