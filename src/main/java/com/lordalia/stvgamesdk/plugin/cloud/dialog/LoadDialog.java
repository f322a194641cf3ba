/*
 * Shows a circular loading animation in a dialog. The animation starts when the dialog is shown
 * and stops when it is dismissed, so it only runs while visible.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class LoadDialog extends BaseDialog {
    private CircleLoadingView loadingView;

    public LoadDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        // The view is looked up once here and used by both the show and dismiss listeners.
        loadingView = contentView.findViewById(R.id.loading_anim);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadingView.start();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingView.stop();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_loading;
    }

}
