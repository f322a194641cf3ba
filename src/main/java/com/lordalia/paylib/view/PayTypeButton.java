/*
 * Builds a horizontal row of an ImageView and a white TextView in code, padded and sized from one
 * 8 dp unit, and fills them from the XML attributes when inflated.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A pay-type button of the TV cashier: icon and label, focusable with the remote. Its pay code is
 * its tag; icon and label come from android:src and android:text in XML or from the setters.
 */
public class PayTypeButton extends LinearLayout {
    /**
     * Attributes are read by index below, so index 0 must stay src and index 1 text.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView icon;
    private TextView label;

    public PayTypeButton(Context context) {
        this(context, null);
    }

    public PayTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.pay_type_button_bg);
        // This is 8 dp in pixels, e.g. 16 px at density 2. The icon is a square of four units (32
        // dp) with one unit of right margin.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        LayoutParams lp = new LayoutParams(pad * 4, pad * 4);
        lp.rightMargin = pad;
        addView(icon, lp);
        label = new TextView(context);
        label.setTextColor(0xFFFFFFFF);
        addView(label);
        // Only an inflated button has attrs; one built in code starts with no icon or text until
        // the setters run. A missing src reads as 0 and leaves the icon empty.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            int src = a.getResourceId(0, 0);
            if (src != 0) {
                icon.setImageResource(src);
            }
            label.setText(a.getText(1));
            a.recycle();
        }
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
    }
}
