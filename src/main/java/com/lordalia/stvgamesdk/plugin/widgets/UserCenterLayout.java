package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The column of user-center rows (each followed by a divider), top to bottom.
 */
public class UserCenterLayout extends PercentLinearLayout {

    public UserCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
