/*
 * Both subclass hooks run once, in onCreate; a null config leaves cancel rules, gravity and size
 * as the theme gives them, and fullScreen takes precedence over the size fractions.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Base of the framework dialogs. The content view is built lazily on the first show (onCreate)
 * from onCreateView, then the window is set up from onCreateDialogConfig.
 */
public abstract class ABaseDialog extends Dialog {

    public ABaseDialog(Context context) {
        // Every dialog of this base gets the plugin_base_dialog theme; the constructor offers no
        // other.
        super(context, R.style.plugin_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView(LayoutInflater.from(getContext())));
        DialogConfig config = onCreateDialogConfig();
        if (config == null) {
            return;
        }
        setCancelable(config.isCancelable());
        setCanceledOnTouchOutside(config.isCancelableOutside());
        Window window = getWindow();
        if (window == null) {
            // With no window the cancel rules are applied but gravity and size are not.
            return;
        }
        window.setGravity(config.getGravity());
        if (config.isFullScreen()) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else if (config.getWidthPercentRelativeScreen() > 0 && config.getHeightPercentRelativeScreen() > 0) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // E.g. a 1920x1080 screen with width 0.5 and height 0.8 gives 960x864 pixels, or
            // 540x864 with baseHeight; the casts truncate.
            int base = config.isBaseHeight() ? dm.heightPixels : dm.widthPixels;
            window.setLayout((int) (base * config.getWidthPercentRelativeScreen()),
                    (int) (dm.heightPixels * config.getHeightPercentRelativeScreen()));
        }
    }

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract DialogConfig onCreateDialogConfig();
}
