/*
 * Builds a focusable left-menu button from an inflated layout holding an icon and a label, with a
 * selector drawable as its background. Callers set the icon resource and text after construction.
 * When the button's selected state changes, the icon and label take the same state, so their own
 * selectors follow the button. Gaining focus only writes a log line.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;

public class LoginLeftMenu extends PercentRelativeLayout {
    private static final String TAG = "LoginLeftMenu";
    private RelativeLayout plugin_login;
    private ImageView login_menu_icon;
    private TextView tv_btn_desc;

    public LoginLeftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot false and then calling addView makes the layout's root a
        // single child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_left_menu, this, false);
        this.addView(view);
        initView(view);
        this.setBackgroundResource(R.drawable.left_menu_btn_seletor);
        // Focusable so that key or D-pad navigation can land on the button and its selector
        // background can react.
        this.setFocusable(true);
    }

    private void initView(View view) {
        // The plugin_login view in the layout must be a PercentRelativeLayout, or this cast throws
        // ClassCastException.
        plugin_login = (PercentRelativeLayout) view.findViewById(R.id.plugin_login);
        login_menu_icon = (ImageView) view.findViewById(R.id.login_menu_icon);
        tv_btn_desc = (TextView) view.findViewById(R.id.tv_btn_desc);

    }

    public void setIconImageResource(int resid) {
        login_menu_icon.setImageResource(resid);
    }

    public void setText(String text) {
        tv_btn_desc.setText(text);
    }

    /**
     * Sets the selected state on the icon and label as well, so both of them match the button's
     * state.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        login_menu_icon.setSelected(selected);
        tv_btn_desc.setSelected(selected);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Losing focus logs nothing.
        if (gainFocus) {
            LOG.i(TAG, "=======:" + this);
        }
    }
}
