/*
 * Shows a fixed coupon item layout on a fully transparent background and adds no view setup in
 * initView. Any key press closes it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.tencent.smtt.sdk.WebView;

public class testDialog extends BaseDialog {
    String appId = "";
    String channel = "";
    private WebView webview;

    public testDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public int getBackGroundColor() {
        // Eight hex digits give an alpha of zero, so the dialog backdrop is fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismisses on the down action of any key, not only back, and then still passes the event
        // to the superclass for its own handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_mine_coupon_item_portrait;
    }
}
