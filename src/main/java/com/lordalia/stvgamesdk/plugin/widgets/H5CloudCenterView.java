package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The H5 cloud-game QR panel on the right of the user centre (show position 2).
 */
public class H5CloudCenterView extends H5CloudQrView {

    public H5CloudCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowPosition(2);
    }
}
