/*
 * Lets the user pick an installment plan of 3, 6 or 12 periods for an amount. It shows each plan's
 * per-period total and fee, and hands the chosen period count to the caller on confirm. A plain
 * Dialog wraps an inner SelectStageView. setData feeds the amount to the view, and
 * setOnConfirmCallBack registers the listener, which receives the confirm view with the period
 * count stored in its tag.
 */
package com.lordalia.paylib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SelectStageDialog {
    private Context mContext;
    private Dialog dialog;
    private SelectStageView selectStageView;

    public SelectStageDialog(Context context) {
        mContext = context;
        selectStageView = new SelectStageView(mContext);
        dialog = new Dialog(mContext, R.style.dialog_no_title);
        dialog.setContentView(selectStageView);
        // The window is fullscreen and as wide as its parent. Its height is the value
        // DisplayHelper scales from 1080, except in portrait, where it fills the parent.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });

        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = DisplayHelper.int4scalY(1080);
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        dialog.getWindow().setAttributes(attrs);
    }


    /**
     * The isShowing check keeps a second call from showing the dialog again.
     */
    public void show() {
        if (dialog == null || dialog.isShowing())
            return;
        dialog.show();
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    public void setData(Double amount) {
        selectStageView.initData(amount);
    }

    public void setOnConfirmCallBack(View.OnClickListener listener) {
        selectStageView.setOnConfirm(listener);
    }


    /**
     * Holds the selection state: selected turns true on the first plan click and is never reset,
     * so reusing the dialog keeps the last choice. stage holds 3, 6 or 12 and is read on confirm.
     * The RATE_ constants are fees in tenths of a percent of the whole amount, spread evenly over
     * the periods.
     */
    private class SelectStageView extends FrameLayout {
        private int stage;
        private PercentRelativeLayout prlStage1,prlStage2,prlStage3;
        private TextView tvStage1,tvStage2,tvStage3,tvRate1,tvRate2,tvRate3,tvConfirm;
        private View vIconSelect1,vIconSelect2,vIconSelect3;
        private View.OnClickListener onConfirm;

        private boolean selected;
        private static final int RATE_STAGE_1 = 23;
        private static final int RATE_STAGE_2 = 45;
        private static final int RATE_STAGE_3 = 75;
        private static final int STAGE_1 = 3;
        private static final int STAGE_2 = 6;
        private static final int STAGE_3 = 12;

        public SelectStageView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        public SelectStageView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public SelectStageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        /**
         * onClickListener is a field initializer, so it is already assigned when this runs after
         * super() and can be attached to the three plan rows.
         */
        private void initView(Context context) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_select_stage, this, true);
            prlStage1 = v.findViewById(R.id.prl_stage_1);
            prlStage2 = v.findViewById(R.id.prl_stage_2);
            prlStage3 = v.findViewById(R.id.prl_stage_3);
            tvStage1 = v.findViewById(R.id.tv_stage_1);
            tvStage2 = v.findViewById(R.id.tv_stage_2);
            tvStage3 = v.findViewById(R.id.tv_stage_3);
            tvRate1 = v.findViewById(R.id.tv_rate_1);
            tvRate2 = v.findViewById(R.id.tv_rate_2);
            tvRate3 = v.findViewById(R.id.tv_rate_3);
            vIconSelect1 = v.findViewById(R.id.v_icon_select_1);
            vIconSelect2 = v.findViewById(R.id.v_icon_select_2);
            vIconSelect3 = v.findViewById(R.id.v_icon_select_3);
            tvConfirm = v.findViewById(R.id.tv_confirm);

            prlStage1.setOnClickListener(onClickListener);
            prlStage2.setOnClickListener(onClickListener);
            prlStage3.setOnClickListener(onClickListener);
            tvConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming before any plan is picked only shows a toast. Confirming with no
                    // listener set does nothing.
                    if(!selected){
                        ToastUtil.getInstance(v.getContext()).makeText("请选择具体的分期数");
                        return ;
                    }
                    if(onConfirm!=null){
                        // The period count is passed as an Integer tag on the confirm view itself,
                        // so the listener reads it with v.getTag().
                        v.setTag(stage);
                        onConfirm.onClick(v);
                    }
                }
            });
        }

        /**
         * All three markers are cleared first, so exactly one plan shows as selected after any
         * click.
         */
        private OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                selected = true;
                vIconSelect1.setBackgroundResource(R.drawable.icon_circular_no_selected);
                vIconSelect2.setBackgroundResource(R.drawable.icon_circular_no_selected);
                vIconSelect3.setBackgroundResource(R.drawable.icon_circular_no_selected);

                switch (id) {
                    case R.id.prl_stage_1:
                        stage = STAGE_1;
                        vIconSelect1.setBackgroundResource(R.drawable.icon_circular_selected);
                        break;
                    case R.id.prl_stage_2:
                        stage = STAGE_2;
                        vIconSelect2.setBackgroundResource(R.drawable.icon_circular_selected);
                        break;
                    case R.id.prl_stage_3:
                        stage = STAGE_3;
                        vIconSelect3.setBackgroundResource(R.drawable.icon_circular_selected);
                        break;
                }
            }
        };

        /**
         * !(amount>0) also rejects NaN. On null, zero, negative or NaN input the texts keep
         * whatever they showed before.
         */
        public void initData(Double amount){
            if(amount==null || !(amount>0)){
                return;
            }
            // amount is in yuan, turned into cents. amount*75 in stage12 must fit
            // in an int, so amounts up to 28,633,115 cents.
            int amountCent = (int) Math.round(amount*100);
            stage3(amountCent);
            stage6(amountCent);
            stage12(amountCent);
        }

        /**
         * Integer division truncates both parts. For 100.00 yuan, 10000 cents gives base 3333 and
         * fee 230000/3/1000 = 76, shown as "￥34.09*3期" and "含手续费￥0.76/期". Three times the base is
         * 9999, one cent short of the amount.
         */
        private void stage3(int amount){
            int baseMoney = amount/STAGE_1;
            int rateMoney = (amount*RATE_STAGE_1)/STAGE_1/1000;
            // Dividing by 100d prints the value with Double.toString, so a whole-yuan result
            // appears as "34.0" instead of "34.00".
            tvStage1.setText("￥"+(baseMoney+rateMoney)/100d+"*3期");
            tvRate1.setText("含手续费￥"+rateMoney/100d+"/期");
        }

        /**
         * For 10000 cents, the base is 1666 and the fee is 450000/6/1000 = 75, giving 17.41 per
         * period with a 0.75 fee.
         */
        private void stage6(int amount){
            int baseMoney = amount/STAGE_2;
            int rateMoney = (amount*RATE_STAGE_2)/STAGE_2/1000;
            tvStage2.setText("￥"+(baseMoney+rateMoney)/100d+"*6期");
            tvRate2.setText("含手续费￥"+rateMoney/100d+"/期");
        }

        /**
         * For 10000 cents, the base is 833 and the fee is 750000/12/1000 = 62, giving 8.95 per
         * period with a 0.62 fee.
         */
        private void stage12(int amount){
            int baseMoney = amount/STAGE_3;
            int rateMoney = (amount*RATE_STAGE_3)/STAGE_3/1000;
            tvStage3.setText("￥"+(baseMoney+rateMoney)/100d+"*12期");
            tvRate3.setText("含手续费￥"+rateMoney/100d+"/期");
        }

        public void setOnConfirm(OnClickListener onConfirm) {
            this.onConfirm = onConfirm;
        }
    }
}
