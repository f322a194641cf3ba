package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;

/**
 * The window of a video advert after login.
 */
public class VideoDialog extends Dialog {

    public VideoDialog(Context context) {
        super(context);
    }
}
