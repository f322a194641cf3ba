/*
 * A drop-down selector that shows the chosen string in tv_selected and, when tapped, opens a
 * PopupListWindow anchored below itself that lists dataList through YSpinnerAdapter and
 * DebugAbsHolder. setData stores the list and selects index 0 the first time a non-empty list
 * arrives. Tapping a row updates mPosition and the text, notifies the OnItemSelectedListener and
 * closes the popup. Sizes for padding, popup height and corner radius are fractions of the real
 * screen size, and the text colour follows the pressed state to match the background selector.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.YSelector;

import java.util.List;

public class YSpinner extends RelativeLayout {

    private List<String> dataList;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Kept so the anonymous click listener and the inner popup class can pass the spinner itself,
     * since `this` there refers to those objects.
     */
    private YSpinner ySpinner = this;
    private PopupListWindow popupListWindow;

    private TextView tv_selected;
    /**
     * -1 means nothing selected yet; setData relies on this so that only the first non-empty list
     * selects index 0.
     */
    private int mPosition = -1;
    int paddingLeft = 0;
    int poputHeight = 0;

    public YSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_yspinner, this, true);
        tv_selected = (TextView) findViewById(R.id.tv_selected);

        setClickable(true);
        setFocusable(true);

        // Both sizes come from the second entry of the real screen size: with 1080 there,
        // paddingLeft is (int) 25.92 = 25 and poputHeight is (int) 378.0 = 378.
        int[] screenSize = DisplayHelper.getRealScreenSize(context);
        paddingLeft = (int) (screenSize[1] * 0.024f);
        poputHeight = (int) (screenSize[1] * 0.35f);

        // A new popup is built on every tap, so its width and height are taken from the spinner's
        // current width and list size at that moment.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupListWindow = new PopupListWindow(context);
                popupListWindow.setData(dataList);
                popupListWindow.showAsDropDown(ySpinner);
            }
        });
        YSelector.of(context);
        setBackgroundDrawable(getBgSelector(context));
        setSelectedTextSize(30);
    }

    public void setSelectedTextSize(int selectedTextSize) {
        // The size first goes through DisplayHelper.getSizeByMinWidth and is then applied in raw
        // pixels, so the value passed in is not in sp.
        tv_selected.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(getContext()).getSizeByMinWidth(selectedTextSize));
    }

    /**
     * Builds the shared background, with a corner radius of 0.625% of the first screen-size entry:
     * 1920 gives (int) 12.0 = 12.
     */
    public static StateListDrawable getBgSelector(Context context) {
        final float DEFAULT = 0.00625f;
        int[] size = DisplayHelper.getRealScreenSize(context);
        int screenWidth = size[0];
        int defaultRadius = (int) (screenWidth * DEFAULT);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so pressed comes first, then
        // focused-but-not-pressed, and the empty set last as the catch-all.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                SelectorUtil.getDrawable(defaultRadius, Color.parseColor("#E6272C37"), 1, Color.parseColor("#FF04BE5B")));

        drawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused},
                SelectorUtil.getDrawable(defaultRadius, Color.parseColor("#E6272C37"), 1, Color.parseColor("#FF04BE5B")));

        drawable.addState(new int[]{},
                SelectorUtil.getDrawable(defaultRadius, Color.parseColor("#33575A60"), 1, Color.parseColor("#66FFFFFF")));

        return drawable;
    }

    private int getSpinnerWidth() {

        return getWidth();
    }

    private int getSpinnerHeight() {
        return getHeight();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Also pushes the list into the most recently built popup, if there is one, so an open
     * drop-down shows the new rows.
     */
    public void setData(List<String> dataList) {
        this.dataList = dataList;
        if (popupListWindow != null) {
            popupListWindow.setData(dataList);
        }
        if (mPosition == -1 && dataList != null && dataList.size() > 0) {
            setSelected(0);
        }
    }

    /**
     * position must be a valid index into dataList, because get throws otherwise.
     */
    private void setSelected(int position) {
        this.mPosition = position;
        String text = dataList.get(position);
        tv_selected.setText(text);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (pressed) {
            // Uses the same colour value that the pressed and focused backgrounds are given, so
            // the text changes together with the frame.
            tv_selected.setTextColor(Color.parseColor("#FF04BE5B"));
        } else {
            tv_selected.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(YSpinner spinner, int position, long id);
    }

    /**
     * Lists the items under the spinner: it is focusable, and touches outside it are delivered to
     * it.
     */
    private class PopupListWindow extends PopupWindow {
        private ListView lv_content;
        private YSpinnerAdapter adapter;
        private Context context;
        private PercentLinearLayout roo_view;

        public PopupListWindow(Context context) {
            super(context);
            this.context = context;
            // More than five items get the fixed poputHeight so the list scrolls; five or fewer
            // wrap their content.
            if (dataList != null && dataList.size() > 5) {
                setHeight(poputHeight);
            } else {
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            setWidth(getSpinnerWidth());
            setOutsideTouchable(true);
            setFocusable(true);


            // The window is given a transparent drawable so it has a background at all; the
            // visible frame comes from roo_view in showAsDropDown.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_spinner, null, false);
            setContentView(contentView);
            roo_view = (PercentLinearLayout) contentView.findViewById(R.id.roo_view);
            initView(contentView);
        }

        @Override
        public void showAsDropDown(View anchor) {
            // The frame drawable is chosen per device type right before showing, because the
            // content view only exists after the constructor has run.
            if (DensityUtil.isPhone(context)) {
                roo_view.setBackgroundResource(R.drawable.drop_bg_ph);
            } else {
                roo_view.setBackgroundResource(R.drawable.drop_bg);
            }
            super.showAsDropDown(anchor);
        }

        private void initView(View contentView) {
            lv_content = (ListView) contentView.findViewById(R.id.lv_content);
            adapter = new YSpinnerAdapter(context);
            lv_content.setAdapter(adapter);
            lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting, notifying and dismissing all happen only while a listener is
                    // registered; without one, a tap on a row leaves the popup open and the text
                    // unchanged.
                    if (onItemSelectedListener != null) {
                        setSelected(position);
                        onItemSelectedListener.onItemSelected(ySpinner, position, id);
                        dismiss();
                    }
                }
            });

        }

        public void setData(List<String> dataList) {
            // A null list is ignored and keeps the current rows; otherwise a fresh adapter
            // replaces the old one instead of updating it.
            if (dataList == null) {
                return;
            }
            adapter = new YSpinnerAdapter(context);
            adapter.addAll(dataList);
            lv_content.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapts the string list for the popup's ListView, creating one DebugAbsHolder for each row.
     */
    public class YSpinnerAdapter extends BaseAbsListViewAdapter<String> {

        public YSpinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAbsListViewHolder<String> onCreateHolder(Context context, int viewType) {
            return new DebugAbsHolder(context);
        }
    }

    public class DebugAbsHolder extends BaseAbsListViewHolder<String> {

        public DebugAbsHolder(Context context) {
            super(context);
        }

        private TextView mTxtTitle;

        @Override
        public View onCreateView(LayoutInflater mInflater) {
            View contentView = mInflater.inflate(R.layout.layout_drop_down_item, null);
            // The view is inflated without a parent, so layout params are set by hand to fill the
            // list width and wrap the height.
            contentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            mTxtTitle = (TextView) contentView.findViewById(R.id.tv_item);
            // Only the left padding is set, using the screen-derived paddingLeft; the other sides
            // are zero.
            mTxtTitle.setPadding(paddingLeft, 0, 0, 0);
            return contentView;
        }

        @Override
        public void onRefreshHolder(String data) {
            mTxtTitle.setText(data);
            mTxtTitle.setBackgroundResource(R.drawable.pinner_state);
        }
    }

    /**
     * Returns -1 until a non-empty list has been set.
     */
    public int getSelectedItemPosition() {
        return mPosition;
    }

    /**
     * Reads the shown text rather than dataList, so it is empty before any selection and trimmed
     * of surrounding whitespace.
     */
    public String getSelectedValue() {
        return tv_selected.getText().toString().trim();
    }
}
