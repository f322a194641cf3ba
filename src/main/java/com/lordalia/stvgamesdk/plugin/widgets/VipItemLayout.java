/*
 * A focusable card that shows one VIP product from a GoodsVip. The constructor inflates the layout
 * and sizes the sell price and gift label through DisplayHelper. setGoodsVip then fills the name,
 * description, struck-through original price, per-day price, pay price and a discount tag. Gaining
 * or losing focus swaps the inner item_root background. A product in the noFirstBuy case asks for
 * focus 500 ms after binding, which moves keyboard or remote focus onto it. Small setters hide the
 * per-day price, toggle the discount image and gift label, and pad the root.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.ResImageLoad;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

public class VipItemLayout extends PercentRelativeLayout {

    private PercentRelativeLayout root_View;
    private PercentLinearLayout item_root;
    private TextView tv_vip_name, tv_vip_desc, tv_real_price, tv_sell_price, tv_average_price, tv_gift_dec;
    private ImageView iv_discount_tag,iv_discounts;
    private View root;

    public VipItemLayout(Context context) {
        this(context,null);
    }

    public VipItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as parent but attachToRoot false lets the XML root get layout params
        // from this view, and they are kept when it is added just after.
        root = LayoutInflater.from(context).inflate(R.layout.layout_vip_item,this,false);
        addView(root);
        initView(root);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }
    private void initView(View root){
        tv_vip_name = root.findViewById(R.id.tv_vip_name);
        tv_vip_desc = root.findViewById(R.id.tv_vip_desc);
        tv_sell_price = root.findViewById(R.id.tv_sell_price);
        // The minimum width is 50 scaled by DisplayHelper, so the sell price keeps a steady width
        // across screen sizes.
        tv_sell_price.setMinWidth(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50));
        tv_real_price = root.findViewById(R.id.tv_real_price);
        tv_average_price = root.findViewById(R.id.tv_average_price);
        tv_gift_dec = root.findViewById(R.id.tv_gift_dec);
        iv_discount_tag = root.findViewById(R.id.iv_discount_tag);
        float size = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(12);
        // The gift label background is a GradientDrawable from SelectorUtil, built from the scaled
        // size 12 and the fixed fill colour #F7CF7D.
        GradientDrawable drawable = SelectorUtil.getDrawable(0, 0, size, size, Color.parseColor("#F7CF7D"), 0, 0);
        tv_gift_dec.setBackgroundDrawable(drawable);
        iv_discounts = root.findViewById(R.id.iv_discounts);
        // Starts hidden until showDiscounts(true); INVISIBLE keeps its layout space, so showing it
        // does not shift the card.
        iv_discounts.setVisibility(INVISIBLE);
        item_root = root.findViewById(R.id.item_root);
        root_View = root.findViewById(R.id.root_View);

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only item_root changes background; the card itself keeps whatever background it has.
        if(gainFocus){
            item_root.setBackgroundResource(R.drawable.icon_vip_bg_focus);
        }else {
            item_root.setBackgroundResource(R.drawable.icon_vip_bg);
        }
    }

    public void setGoodsVip(GoodsVip goodsVip) {
        tv_vip_name.setText(goodsVip.getProductName());
        tv_vip_desc.setText(goodsVip.getProductDesc());
        // An empty price clears the text instead of leaving "￥" alone, and clears stale text when
        // a view is rebound.
        if (StringUtil.isEmpty(goodsVip.getFinalPrice())) {
            tv_real_price.setText("");
        } else {
            tv_real_price.setText("￥" + goodsVip.getFinalPrice());
        }
        if (StringUtil.isEmpty(goodsVip.getDayPrice())) {
            tv_average_price.setText("");
        } else {
            // For a day price of 3 the label reads "低至 ￥3/天".
            tv_average_price.setText("低至 ￥" + goodsVip.getDayPrice() + "/天");
        }
        // The strike flag is ORed in, so repeated binds leave the paint unchanged; it is set even
        // when the text was cleared.
        tv_real_price.getPaint().setFlags(tv_real_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_sell_price.setText(goodsVip.getFinalPayPrice());
        // Three cases are checked in order. isFirstBuy shows the limited-discount tag. Otherwise
        // noFirstBuy shows the VIP-discount tag and requests focus. Anything else removes the tag
        // with GONE.
        if (goodsVip.isFirstBuy()) {
            iv_discount_tag.setVisibility(VISIBLE);
            iv_discount_tag.setImageResource(R.drawable.ic_buy_limit_discount_tag);

        } else {
            if (goodsVip.noFirstBuy()) {
                iv_discount_tag.setVisibility(VISIBLE);
                iv_discount_tag.setImageResource(R.drawable.ic_buy_belong_vip_discount_tag);
                // The 500 ms delay lets the card be laid out and focusable before requestFocus
                // runs, and a product bound this way ends up focused.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VipItemLayout.this.requestFocus();
                    }
                },500);

            }else {
                iv_discount_tag.setVisibility(GONE);
            }
        }
    }

    private void loadImg(ImageView iv_discount_tag, int ic_buy_first_discount_tag) {
        try {
            byte[] byteArray = ResImageLoad.getInstance().getBitmapByteArray(getContext(), ic_buy_first_discount_tag);
            Glide.with(getContext()).load(byteArray).asBitmap().into(iv_discount_tag);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("PageIndicator", "guide::: " + e.getMessage());
            ResImageLoad.getInstance().displayImage(iv_discount_tag, ic_buy_first_discount_tag);
        }
    }


    /**
     * INVISIBLE keeps the per-day price's space, so the rest of the card does not move.
     */
    public void hidePerPrice() {
        tv_average_price.setVisibility(INVISIBLE);
    }

    public void showDiscounts(boolean isShow) {
        iv_discounts.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * The text is set even when isShow is false; GONE removes the label from the layout entirely.
     */
    public void showGift(String text,boolean isShow) {
        tv_gift_dec.setText(text);
        tv_gift_dec.setVisibility(isShow?VISIBLE:GONE);
    }
    /**
     * The padding goes on the inner root_View, and the call does nothing if that view was not
     * found in the layout.
     */
    public void setRootPadding(int left,int top,int right,int bottom){
        if(root_View!=null){
            root_View.setPadding(left,top,right,bottom);
        }
    }

}
