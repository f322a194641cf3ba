/*
 * Inflates a bar with a back area and a title into itself, and lets callers set the title text,
 * the back click handler and whether each part is visible.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * topbar：返回按钮与标题
 */
public class TopBarLayout extends RelativeLayout {


    private PercentRelativeLayout rl_back;
    private TextView tv_title;
    private Context mContext;


    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated views directly, so findViewById on this
        // layout finds them right away.
        LayoutInflater.from(mContext).inflate(R.layout.layout_top_bar, this);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
    }

    public void setTitleAndAction(String title, OnClickListener click) {
        LOG.zz("TopBarLayout", "setTitleAndAction title = " + title);
        tv_title.setText(title);
        // Replaces any earlier click handler on the back area.
        rl_back.setOnClickListener(click);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setBackBtnEnable(boolean enable) {
        // Hidden parts use INVISIBLE so they keep their space and the rest of the bar does not
        // shift.
        rl_back.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleEnable(boolean enable) {
        tv_title.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }
}
