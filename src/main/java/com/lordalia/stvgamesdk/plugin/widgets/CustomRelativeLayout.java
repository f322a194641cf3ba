/*
 * Lets a listener choose where D-pad focus moves inside this layout, and falls back to
 * RelativeLayout's own search when the listener gives no answer.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * A RelativeLayout whose D-pad focus search asks a listener first; a null answer falls back to the
 * normal search.
 */
public class CustomRelativeLayout extends RelativeLayout {
    private OnFocusSearchListener onFocusSearchListener;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        onFocusSearchListener = listener;
    }

    /**
     * The listener is asked first on each focus search made through this layout; when it returns
     * null, the platform chooses as usual, so a listener only needs to answer the directions it
     * cares about.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (onFocusSearchListener != null) {
            View view = onFocusSearchListener.focusSearch(focused, direction);
            if (view != null) {
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }
}
