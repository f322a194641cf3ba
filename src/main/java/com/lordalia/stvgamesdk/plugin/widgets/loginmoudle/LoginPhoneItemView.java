/*
 * Builds a row for a saved phone account. The constructor inflates layout_login_phone_item_view.
 * init wires the delete label so that a tap is forwarded to the DeleteOnClickListener registered
 * through setDeleteOnClickListener. Callers fill in the icon from a resource id or a URL, the
 * number and an ID text, and toggle the visibility of the ID and the delete label.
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

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PicassoRoundTransform;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginPhoneItemView extends PercentRelativeLayout {

    private ImageView iv_icon;
    private TextView tv_phone_number;
    private TextView tv_phone_id;
    private TextView btn_phone_delete;
    private Context mContext;
    private PercentRelativeLayout item_root;

    public LoginPhoneItemView(Context context) {
        this(context, null);
    }

    public LoginPhoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginPhoneItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = null;
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // a child of this view.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_phone_item_view, LoginPhoneItemView.this, false);
        item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
        setBackgroundResource(R.drawable.mine_item_selector);

        addView(view);
        init(view);
        setFocusable( true );
    }

    private void init(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_phone_id = (TextView) view.findViewById(R.id.tv_phone_id);
        tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
        btn_phone_delete = (TextView) view.findViewById(R.id.btn_phone_delete);

        // The listener field is read at click time, so a listener registered after construction
        // still takes effect. A tap with no listener set does nothing.
        btn_phone_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                if(listener != null)
                    listener.onDeleteClick();
            }
        });
    }

    public void setIcon(String url) {
        // Picasso loads the URL asynchronously, applies PicassoRoundTransform with 20 and then
        // puts the result into iv_icon.
        Picasso.with(getContext()).load(url).transform(new PicassoRoundTransform(20) ).into(iv_icon);
    }

    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
    }

    public void setTitle(String title) {
        tv_phone_number.setText(title);
    }

    public void setGameID(String gameID){
        tv_phone_id.setText(gameID);
    }

    /**
     * Sets VISIBLE whatever the current state, whereas hideID changes visibility only when the
     * label is VISIBLE.
     */
    public void showID (){
        if(tv_phone_id!= null){
                tv_phone_id.setVisibility(VISIBLE);
        }
    }

    /**
     * Acts only from GONE, so an INVISIBLE delete label stays hidden.
     */
    public void showDeleteView (){
        if(btn_phone_delete!= null){
            if(btn_phone_delete.getVisibility() == GONE){
                btn_phone_delete.setVisibility(VISIBLE);
            }
        }
    }

    public void hideID (){
        if(tv_phone_id!= null){
            if(tv_phone_id.getVisibility() == VISIBLE)
                tv_phone_id.setVisibility(GONE);
        }
    }

    /**
     * Pressed and focused-not-pressed map to the light color. The empty state set matches
     * everything, so it must stay last as the default.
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

    /**
     * Callback for the delete label. It is package-private, so only classes in this package can
     * implement it.
     */
    interface DeleteOnClickListener{
        void onDeleteClick();
    }

    /**
     * Stays null until setDeleteOnClickListener is called; passing null removes the callback
     * again.
     */
    private DeleteOnClickListener listener;
    public void setDeleteOnClickListener(DeleteOnClickListener listener){
        this.listener = listener;
    }
}
