/*
 * Shows short toasts, either as plain text throttled per message or as a centred custom layout
 * with an icon, a title and an optional description. A single instance keeps the Context it was
 * first built with and a map of when each message was last shown, which makeText uses to drop
 * repeats. The custom-layout methods each inflate layout_toast, fill it, give it a rounded
 * background through setLayoutShape and show it without throttling.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.HashMap;

public class ToastUtil {
    /**
     * Last time each message was shown, in milliseconds, keyed by the String text or the boxed
     * resource id; entries are never removed.
     */
    private HashMap<Object,Long> map=new HashMap<>();
    private static ToastUtil toastInstance;
    Context context;

    public static void show(Context context,String message){
        ToastUtil.getInstance(context).makeText(message);
    }

    private ToastUtil(Context context) {
        this.context = context;
    }

    /**
     * The Context passed on the first call is kept for all later toasts; contexts passed
     * afterwards are ignored.
     */
    public static ToastUtil getInstance(Context context){
        if(toastInstance == null){
            toastInstance = new ToastUtil(context);
        }
        return toastInstance;
    }

    public void makeText(int resId){
        makeText(resId, Toast.LENGTH_SHORT);
    }

    public void makeText(String message){
        makeText(message, Toast.LENGTH_SHORT);
    }
    public void makeText(String message,int time){
        // A text is suppressed if it was shown within the last 3000 ms. The stamp is updated only
        // when the text is shown, so suppressed calls do not extend the window: shown at 0 ms, a
        // repeat at 2500 ms is dropped and one at 3100 ms is shown.
        if(map.get(message)==null ||System.currentTimeMillis()-map.get(message)>3000){
            Toast.makeText(context, message, time).show();
            map.put(message,System.currentTimeMillis());
        }

    }
    public void makeText(int resId,int time){
        // Same rule for resource ids, with a 2000 ms window; Integer and String keys never collide
        // in the map.
        if(map.get(resId)==null ||System.currentTimeMillis()-map.get(resId)>2000){
            Toast.makeText(context, resId, time).show();
            map.put(resId,System.currentTimeMillis());
        }
    }

    public void showToast(boolean isEnable,String result){
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View mView = View.inflate(context, R.layout.layout_toast, null);
        PercentRelativeLayout mLayout = (PercentRelativeLayout) mView.findViewById(R.id.rl_toast_layout);
        TextView mTitle= (TextView) mView.findViewById(R.id.tv_toast_title);
        TextView mDis= (TextView) mView.findViewById(R.id.tv_toast_dis);
        ImageView mIv= (ImageView) mView.findViewById(R.id.iv_done_icon);
        if(isEnable){
            mIv.setImageResource(R.drawable.icon_done);
            // Colours characters 2 to 10 of the fixed 14-character hint, the part between its
            // first two and last three characters.
            setTextColor("请到游戏礼包-我的礼包中查看",mDis,2,11);
            mTitle.setText("领取成功!");
        }else{
            mIv.setImageResource(R.drawable.err_icon);
            mDis.setText(result);
            mTitle.setText("领取失败!");
        }

        setLayoutShape(mLayout,12,"#FF3A3C59");
        toast.setView(mView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    public void showToastCoupon(boolean isEnable,String result){
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View mView = View.inflate(context, R.layout.layout_toast, null);
        PercentRelativeLayout mLayout = (PercentRelativeLayout) mView.findViewById(R.id.rl_toast_layout);
        TextView mTitle= (TextView) mView.findViewById(R.id.tv_toast_title);
        TextView mDis= (TextView) mView.findViewById(R.id.tv_toast_dis);
        ImageView mIv= (ImageView) mView.findViewById(R.id.iv_done_icon);
        if(isEnable){
            mIv.setImageResource(R.drawable.icon_done);
            setTextColor("请到代金券-我的代金券中查看",mDis,2,11);
            mTitle.setText("领取成功!");
        }else{
            mIv.setImageResource(R.drawable.err_icon);
            mDis.setText(result);
            mTitle.setText("领取失败!");
        }

        setLayoutShape(mLayout,12,"#FF3A3C59");
        toast.setView(mView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Parameter order alone separates this overload from showToast(boolean, String); here the
     * description row is hidden and result becomes the title.
     */
    public void  showToast(String result,boolean isSuccess){
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View mView = View.inflate(context, R.layout.layout_toast, null);
        PercentRelativeLayout mLayout = (PercentRelativeLayout) mView.findViewById(R.id.rl_toast_layout);
        TextView mTitle= (TextView) mView.findViewById(R.id.tv_toast_title);
        TextView mDis= (TextView) mView.findViewById(R.id.tv_toast_dis);
        ImageView mIv= (ImageView) mView.findViewById(R.id.iv_done_icon);
        mDis.setVisibility(View.GONE);
        if(isSuccess){
            mIv.setImageResource(R.drawable.icon_done);
        }else{
            mIv.setImageResource(R.drawable.err_icon);
        }
        mTitle.setText(result);
        setLayoutShape(mLayout,12,"#FF3A3C59");
        toast.setView(mView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * radius_dp is scaled through DisplayHelper.getSizeByMinWidth; stroke width 0 gives a fill
     * with no border.
     */
    protected void setLayoutShape(View layout,int radius_dp,String color){
        int radius=DisplayHelper.getInstance(context).getSizeByMinWidth(radius_dp);
        int color1=Color.parseColor(color);
        layout.setBackgroundDrawable(SelectorUtil.getDrawable(radius,color1,0,0));

    }

    /**
     * The span runs from start inclusive to end exclusive, so end must not exceed res.length();
     * INCLUSIVE_INCLUSIVE also lets the colour extend to text inserted at either edge.
     */
    private void setTextColor(String res,TextView mTvRealPrice,int start,int end){
        SpannableString bSpan = new SpannableString(res);
        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.score_select_color));
        bSpan.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvRealPrice.setText(bSpan);
    }

}
