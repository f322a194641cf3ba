package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for the remote: when it gets the focus back it selects the row that was selected
 * before, instead of jumping to the first one.
 */
public class TvListView extends ListView {
    private int lastSelected;

    public TvListView(Context context) {
        super(context);
    }

    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!gainFocus) {
            lastSelected = getSelectedItemPosition();
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && lastSelected >= 0 && lastSelected < getCount()) {
            setSelection(lastSelected);
        }
    }
}
