/*
 * Builds a login-option tile whose layout depends on the value DeviceState.getOrientation returns.
 * Each branch sets item_root and the backgrounds its own way, and then the icon, title and two
 * hint labels are looked up. Callers set the content through setIcon and setTitle and toggle the
 * visitor and login hints. Every toggle checks the label for null, so a layout without that id
 * ignores the call.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginItemView extends LoginItem {

    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_visitor_hint;
    private TextView tv_login_hint;
    private Context mContext;
    private PercentRelativeLayout item_root;

    public LoginItemView(Context context) {
        this(context, null);
    }

    public LoginItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance is inflated and initialized
     * whichever constructor the code or the layout inflater uses.
     */
    public LoginItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = null;
        // A value of 1 inflates the portrait layout and uses a resource background. Any other
        // value inflates the other layout and builds rounded drawables at runtime: the default
        // color for item_root and the pressed/focused selector for this view.
        if (DeviceState.getOrientation(mContext) == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item_portrait, LoginItemView.this, false);
            item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
            setBackgroundResource(R.drawable.mine_item_selector);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item, LoginItemView.this, false);
            item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
            // Uses 12 passed through getSizeByMinWidth, the same value getToastSelector scales, so
            // the inner fill and the outer selector share one size argument.
            item_root.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12), Color.parseColor("#cc353647")));
            setBackgroundDrawable(getToastSelector());
        }
        addView(view);
        // findViewById returns null for an id the inflated layout lacks, which is what the null
        // checks in the hint methods guard against.
        init(view);
        setFocusable( true );
    }

    private void init(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_visitor_hint = (TextView) view.findViewById(R.id.tv_visitor_hint);
        tv_login_hint = (TextView) view.findViewById(R.id.tv_login_hint);
    }

    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Changes visibility only when the label is VISIBLE; an INVISIBLE label is left as it is.
     */
    public void hideVisitorHint() {
        if (tv_visitor_hint != null) {
            if (tv_visitor_hint.getVisibility() == VISIBLE) {
                tv_visitor_hint.setVisibility(GONE);
            }
        }
    }

    /**
     * Acts only from GONE, so an INVISIBLE label stays hidden. The text color is reapplied from
     * R.color.Black each time the label is shown.
     */
    public void showVisitorHint() {
        if (tv_visitor_hint != null) {
            if (tv_visitor_hint.getVisibility() == GONE) {
                tv_visitor_hint.setVisibility(VISIBLE);
                tv_visitor_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
            }
        }
    }

    public void hideLoginHint() {
        if (tv_login_hint != null) {
            if (tv_login_hint.getVisibility() == VISIBLE) {
                tv_login_hint.setVisibility(GONE);
            }
        }
    }

    public void showLoginHint() {
        // For the channel "xielv", compared ignoring case, the login hint is never shown and the
        // call only logs. This check runs before the null check, so Launcher.mChannel must already
        // be set.
        if (Launcher.mChannel.equalsIgnoreCase("xielv")) {
            Log.i("loginItemView", "xielv don't need showLoginHint");
            return;
        }
        if (tv_login_hint != null) {
            if (tv_login_hint.getVisibility() == GONE) {
                tv_login_hint.setVisibility(VISIBLE);
                tv_login_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
            }
        }
    }

    /**
     * Order matters because the first matching state set wins. Pressed and focused-not-pressed
     * both get the light color, and the empty catch-all set comes last with the default color.
     */
    private StateListDrawable getToastSelector(){
        StateListDrawable drawable = new StateListDrawable();
        int value = 12;
        int ziValue = DisplayHelper.getInstance(mContext).getSizeByMinWidth(value);
        //trigger the view on click
        drawable.addState(new int[]{android.R.attr.state_pressed},
                SelectorUtil.getDrawable(ziValue, Color.parseColor("#D5D5D5")));
        drawable.addState(new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
                SelectorUtil.getDrawable(ziValue, Color.parseColor("#D5D5D5")));
        drawable.addState(new int[]{},
                SelectorUtil.getDrawable(ziValue, Color.parseColor("#cc353647")));

        return drawable;
    }
}
