package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

/**
 * Gives a page the view that focus leaves it for (the selected menu item of the login window).
 */
public interface OnNextFocusViewListener {
    View nextFocusView();
}
