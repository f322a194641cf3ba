package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;
import android.widget.EditText;

/**
 * Puts remotely typed text into the focused input box.
 */
public class EditTextUtil {

    /** Sets the text when the view is an EditText and moves the cursor to its end. */
    public static void setText(View focused, String text) {
        if (focused instanceof EditText) {
            EditText editText = (EditText) focused;
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }
}
