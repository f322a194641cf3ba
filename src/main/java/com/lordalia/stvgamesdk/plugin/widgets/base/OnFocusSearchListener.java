package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

/**
 * Picks the view that D-pad focus moves to; null leaves the choice to the normal search.
 */
public interface OnFocusSearchListener {
    View focusSearch(View focused, int direction);
}
