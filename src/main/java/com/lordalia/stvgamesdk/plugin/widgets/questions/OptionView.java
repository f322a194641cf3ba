/*
 * A TextView styled in code as a rounded chip whose background follows its state: a green fill
 * when selected, an outline when focused, a plain fill otherwise. A click flips the view's own
 * selected flag and passes the new value to the single OnSelectedListener, so any effect on other
 * options is left to that listener. setOption binds the SoListBean and shows its content.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.SoListBean;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

/**
 * One option of a choice question. A click toggles its selected state and reports it. An option
 * without id only fills its cell.
 */
public class OptionView extends TextView {
    private SoListBean option;
    private OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelected(OptionView v, boolean selected);
    }

    public OptionView(Context context) {
        super(context);
        DisplayHelper helper = DisplayHelper.getInstance(context);
        // All sizes come from DisplayHelper's minimum-width scaling, so padding, corner radius and
        // text size scale together.
        int pad = helper.getSizeByMinWidth(12);
        int radius = helper.getSizeByMinWidth(8);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The helper's value is applied as raw pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.getSizeByMinWidth(26));
        // A StateListDrawable uses the first state set that matches, in the order added, so an
        // option that is both selected and focused shows the green fill; the empty set matches
        // everything else.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, SelectorUtil.getDrawable(radius, Color.parseColor("#FF04BE5B")));
        bg.addState(new int[]{android.R.attr.state_focused}, SelectorUtil.getDrawable(radius, Color.parseColor("#FF3A3C59"), 2, Color.parseColor("#FFFFE600")));
        bg.addState(new int[]{}, SelectorUtil.getDrawable(radius, Color.parseColor("#FF3A3C59")));
        setBackgroundDrawable(bg);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected flag is the only record of the choice; the listener reads
                // the new value just after it flips.
                setSelected(!isSelected());
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(OptionView.this, isSelected());
                }
            }
        });
    }

    public void setOption(SoListBean option) {
        this.option = option;
        setText(option.getContent());
        if (option.getId() == null) {
            // INVISIBLE rather than GONE keeps the option's space, so the other options stay where
            // they are.
            setVisibility(INVISIBLE);
        }
    }

    /**
     * The bound bean, or null before setOption.
     */
    public SoListBean getOption() {
        return option;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
