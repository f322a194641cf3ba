package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A spinning wait indicator over everything while a request runs. It cannot be cancelled by the
 * user; whoever showed it dismisses it.
 */
public class LoadingView extends BaseDialog {

    public LoadingView(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_loading_view;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#33000000");
    }
}
