/*
 * Shows a menu guide overlay whose box is shifted down by an offset supplied through setItemTop.
 * The offset is applied only in the show listener, so it must be set before show() to take effect.
 * A later change waits until the next show.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * 成绩单 引导 菜单
 */
public class ScoreGuideMenuWindow extends BaseDialog {

    private PercentRelativeLayout menu_guide_box;
    private PercentLinearLayout menu_item;
    private RelativeLayout.LayoutParams lp;
    /**
     * Vertical offset in pixels for the guide box; 0 leaves the box at its layout position.
     */
    private int itemTop = 0;

    public ScoreGuideMenuWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_guide_menu;
    }

    @Override
    public void initView(View view) {
        menu_guide_box = view.findViewById(R.id.menu_guide_box);
        menu_item = view.findViewById(R.id.menu_item);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so the box follows the latest setItemTop value.
                menu_guide_box.setTranslationY(itemTop);
            }
        });
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setItemTop(int top) {
        this.itemTop = top;
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        isOkCode(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }
}
