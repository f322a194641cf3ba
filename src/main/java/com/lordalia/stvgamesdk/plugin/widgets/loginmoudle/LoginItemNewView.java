/*
 * Builds one login-option tile. The first constructor inflates layout_login_touch_new into the
 * view. When DeviceState.getOrientation returns anything other than 1, it replaces the backgrounds
 * with rounded drawables built through SelectorUtil. Callers then fill the tile with setIcon,
 * setTitle and setLoginType, and read the stored type back with getLoginType.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginItemNewView extends LoginItem{


    private ImageView iv_icon;
    private TextView tv_title;
    private Context mContext;
    private PercentRelativeLayout item_root;

    /**
     * Plain int tag that setLoginType stores and getLoginType returns unchanged; it stays 0 until
     * set.
     */
    private int type;

    /**
     * Only this constructor inflates the layout and looks up item_root, iv_icon and tv_title, so
     * setIcon, setTitle and setBackground depend on the view having been built through it.
     */
    public LoginItemNewView(Context context) {
        this(context, null);
        // mContext is assigned after the chained constructor returns, because a call to this(...)
        // must come first; setBackground and getToastSelector read it.
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_new, LoginItemNewView.this, false);
        item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
        // This resource background stays only when the orientation value is 1; in every other case
        // setBackground replaces it.
        setBackgroundResource(R.drawable.mine_item_selector);
        if (DeviceState.getOrientation(mContext) == 1) {
        } else {
            setBackground();
        }
        addView(view);
        // init must run after inflation, because it looks up the children inside the inflated
        // view.
        init(view);
        setFocusable( true );
    }



    public LoginItemNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginItemNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
    }

    public void setLoginType(int type){
        this.type = type;
    }

    public int getLoginType(){
        return type;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void showVisitorHint() {
    }

    public void showLoginHint() {
    }

    /**
     * Gives item_root a flat rounded drawable in the default color and gives this view the state
     * selector. Both are built from 12 scaled by getSizeByMinWidth, so they get the same size
     * argument.
     */
    public void setBackground() {
        int value = 12;
        int ziValue = DisplayHelper.getInstance(mContext).getSizeByMinWidth(value);
        item_root.setBackgroundDrawable(SelectorUtil.getDrawable(ziValue, Color.parseColor("#cc353647")));
        setBackgroundDrawable(getToastSelector());
    }

    /**
     * StateListDrawable uses the first state set that matches, so the order matters. Pressed comes
     * first, then focused but not pressed, and both use the light color. The empty set matches
     * every state, so it must stay last as the default.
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
