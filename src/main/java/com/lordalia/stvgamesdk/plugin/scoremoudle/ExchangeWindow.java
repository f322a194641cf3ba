/*
 * Shows a dialog that loads the exchange rules and the user's point total through
 * ExchangePresenter each time it is shown. It turns each rule into a button, and a click asks the
 * presenter to exchange that rule's id. The presenter answers through the ExchangeContract.View
 * callbacks. After a successful exchange the total is reloaded and the optional listener is
 * called, which the task centre uses to refresh itself.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.scoremoudle.presenter.ExchangePresenter;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Points for Y coins: the exchange rules as buttons (INTEGRAL_RULE_LIST) and the user's points. OK
 * on a rule exchanges it; a success reloads the points and tells the listener.
 */
public class ExchangeWindow extends BaseMvpDialog<ExchangeContract.View, ExchangePresenter> implements ExchangeContract.View {
    private TextView tvTotalScore;
    private LinearLayout llRules;
    private OnExchangeCompleteListener onExchangeCompleteListener;

    public interface OnExchangeCompleteListener {
        void onComplete();
    }

    public ExchangeWindow(Context context) {
        super(context);
    }

    @Override
    protected ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_exchange_window;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("积分兑换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTotalScore = (TextView) view.findViewById(R.id.tv_total_score);
        llRules = (LinearLayout) view.findViewById(R.id.ll_rules);
    }

    public void setOnExchangeCompleteListener(OnExchangeCompleteListener listener) {
        this.onExchangeCompleteListener = listener;
    }

    /**
     * Uses tvTotalScore, which only initView assigns, so this must be called after the view is
     * built; a null score is shown as 0.
     */
    public void setTotalScore(String score) {
        tvTotalScore.setText(mContext.getString(R.string.my_score, score == null ? "0" : score));
    }

    @Override
    public void show() {
        super.show();
        // Both loads run on every show, so reopening the window refreshes the rules and the total.
        presenter.getExchangeList();
        presenter.getTotalScore();
    }

    @Override
    public void getExchangeListSuccess(ExchangeBean exchangeBean) {
        // Old buttons are removed first so a repeated load replaces the rules rather than adding a
        // second set; a null list leaves the row empty.
        llRules.removeAllViews();
        if (exchangeBean.getRuleList() == null) {
            return;
        }
        for (final ExchangeBean.Rule rule : exchangeBean.getRuleList()) {
            Button button = new Button(mContext);
            button.setText(rule.getTitle() + "\n" + rule.getIntegral() + "积分 = " + rule.getyCoin()
                    + SubjectManager.getInstance().getPayDesc());
            button.setBackgroundResource(R.drawable.btn_common_selector);
            button.setTextColor(mContext.getResources().getColorStateList(R.color.button_text_selector));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rule is captured per button, so each button exchanges its own rule's id.
                    presenter.exchangeYcoin(rule.getId());
                }
            });
            // Zero width with weight 1 splits the row evenly: with three rules, each button gets a
            // third of the width.
            llRules.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (llRules.getChildCount() > 0) {
            // Focuses the first rule so key navigation can move across the buttons.
            llRules.getChildAt(0).requestFocus();
        }
    }

    @Override
    public void getExchangeListError(String error) {
        ToastUtil.show(mContext, error);
    }

    @Override
    public void exchangeYCoinSuccess() {
        ToastUtil.getInstance(mContext).showToast("兑换成功", true);
        // Reloads the total so the spent points show at once, then tells the listener.
        presenter.getTotalScore();
        if (onExchangeCompleteListener != null) {
            onExchangeCompleteListener.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        ToastUtil.show(mContext, error);
    }

    @Override
    public void getTotalScoreSuccess(String score) {
        setTotalScore(score);
    }
}
