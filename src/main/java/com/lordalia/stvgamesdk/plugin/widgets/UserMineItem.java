/*
 * A clickable settings row with a left title, right text and right arrow image, inflated from
 * layout_user_mine_item and set up from the UserMineItem styleable attributes. It takes focus only
 * when DensityUtil reports a non-phone device. Setters change the texts, colours and arrow
 * afterwards, and setOnItemClickListener adapts a click into the nested callback.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

public class UserMineItem extends PercentRelativeLayout {

    private final static String TAG = "UserMineItem";
    private static final int ID_IMAGE = 2321;
    private static final int ID_ARROW = 2322;
    private PercentRelativeLayout rl_root;
    private TextView tv_left,tv_right;
    private ImageView iv_right_arrow;
    private Context mContext;

    public UserMineItem(Context context) {
        super(context);
    }

    public UserMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        addView(inflate(context, R.layout.layout_user_mine_item, null));
        // Indexes 0, 1 and 2 of this array are read in initViews as the title, the title colour
        // and the right text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserMineItem);
        if (!DensityUtil.isPhone(getContext())) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        setClickable(true);
        setBackgroundResource(R.drawable.mine_item_selector);
        initViews(typedArray);
    }

    private void initViews(TypedArray typedArray) {
        rl_root = this.findViewById(R.id.rl_root);
        tv_left = this.findViewById(R.id.tv_left);
        tv_right = this.findViewById(R.id.tv_right);
        iv_right_arrow = this.findViewById(R.id.iv_right_arrow);
        String title = typedArray.getString(0);
        tv_left.setText(title);
        // Without the attribute the default -1, the int 0xFFFFFFFF, makes the title opaque white.
        int color = typedArray.getColor(1, -1);
        tv_left.setTextColor(color);
        String text_right = typedArray.getString(2);
        tv_right.setText(text_right);
        // The array is recycled once all three values are read, so it must not be used after this
        // line.
        typedArray.recycle();
    }
    public void setLeftText(String string){
        tv_left.setText(string);
    }
    public void setLeftTextColor(int color){
        tv_left.setTextColor(color);
    }
    public void setRightText(String string){
        tv_right.setText(string);
    }
    /**
     * The returned text is trimmed, so "  5  " comes back as "5".
     */
    public String getRightText(){
        return tv_right.getText().toString().trim();
    }
    public void setRightTextColor(int color){
        tv_right.setTextColor(color);
    }
    public void setRightArrow(int imgId){
        iv_right_arrow.setImageResource(imgId);
    }

    /**
     * The callback receives the view passed in here, not the row that was clicked, and this
     * replaces any earlier click listener on the row.
     */
    public void setOnItemClickListener(final View view, final OnItemClickListener listener){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                listener.onItemClick(view);
            }
        });
    }

    public PercentRelativeLayout getRl_root() {
        return rl_root;
    }

    public interface OnItemClickListener{
        void onItemClick(View view);
    }
}
