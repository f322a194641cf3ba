/*
 * Custom top bar that inflates one of two layouts, chosen by a styleable integer, and shows a
 * title taken from a styleable string. Callers can replace the title, attach a back-click handler,
 * or turn the arrow into a pay icon. When DensityUtil.isPhone reports false, the arrow is hidden
 * instead of wiring the back action.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * top bar arrow clickevent default title default
 */
public class ScoreTopBarLayout extends RelativeLayout {

    private Context mContext;
    private PercentRelativeLayout rl_back;
    private TextView tv_title;
    private ImageView ivBackArrow;
    private final String centerText;
    private final int layoutType;
    private boolean isTV;

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreTopBarLayout);
        // Index 1 of the styleable array gives the layout type, default 0. Index 0 gives the
        // initial title, which is null when unset.
        layoutType = typedArray.getInt(1, 0);
        centerText = typedArray.getString(0);
        typedArray.recycle();
        init();
        // Set after init(), which does not read it; only setTitleAndAction consults it.
        isTV = !DensityUtil.isPhone(null);
        setFocusable(false);

    }

    private void init() {
        // 0 selects the score bar layout, and any other value, for example 1, selects the login
        // bar layout. Both layouts must contain rl_back, tv_score_arrow and tv_title, because init
        // looks them up and sets the title.
        int layoutResId = layoutType == 0 ? R.layout.layout_score_top_bar : R.layout.layout_login_top_bar;
        LayoutInflater.from(mContext).inflate(layoutResId, this);
        rl_back = (PercentRelativeLayout) findViewById(R.id.rl_back);

        ivBackArrow = findViewById(R.id.tv_score_arrow);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(centerText);
    }

    public void setTitleAndAction(String title, OnClickListener back) {
        LOG.zz("TopBarLayout", "setTitleAndAction title = " + title);
        // A null or empty title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // On a phone the back area gets the listener, and passing null clears it. Otherwise the
        // arrow is hidden and no listener is set.
        if (!isTV) {
            rl_back.setOnClickListener(back);
        } else {
            ivBackArrow.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setPayIcon() {
        ivBackArrow.setVisibility(VISIBLE);
        // Makes the arrow a square of 45 units scaled by DisplayHelper.int4scalX, centred
        // vertically, replacing its previous layout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayHelper.int4scalX(45), DisplayHelper.int4scalX(45));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivBackArrow.setLayoutParams(layoutParams);
        ivBackArrow.setBackgroundResource(R.drawable.icon_pay);
    }
}
