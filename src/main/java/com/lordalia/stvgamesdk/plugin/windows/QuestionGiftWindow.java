/*
 * Offers the Y-coin reward for one questionnaire. The questionnaire id comes in through the
 * constructor. setYCoin writes the amount along with the currency name from SubjectManager. The
 * focused receive button posts the id with the user token to RECEIVE_YCOIN. The button is disabled
 * while the request runs; success toasts and closes, and failure re-enables it and shows the
 * error.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward of an answered questionnaire: the Y coins to collect and the button that collects
 * them (RECEIVE_YCOIN).
 */
public class QuestionGiftWindow extends BaseDialog {
    /**
     * Set at construction and sent with every receive request.
     */
    private final String questionnaireId;
    private TextView tvDesc;
    private Button btnReceive;

    public QuestionGiftWindow(Context context, String questionnaireId) {
        super(context);
        this.questionnaireId = questionnaireId;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_question_gift;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("问卷奖励", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        btnReceive = (Button) view.findViewById(R.id.btn_receive);
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receive();
            }
        });
        // Focus starts on the button, so the remote's OK collects the reward at once.
        btnReceive.requestFocus();
    }

    public void setYCoin(int yCoin) {
        // Example: 50 shows the thanks text, then 50, then the currency name from SubjectManager.
        tvDesc.setText("感谢参与问卷，可领取 " + yCoin + " " + SubjectManager.getInstance().getPayDesc());
    }

    private void receive() {
        // Disabled before the request, so repeated presses cannot send a second claim while one is
        // running.
        btnReceive.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("questionnaireId", questionnaireId);
        params.put("userTk", InitInfo.getUserTk(mContext));
        Api.request(ApiConstant.RECEIVE_YCOIN, params, new JsonCallback<String>() {
            @Override
            public void onResponse(String s) {
                ToastUtil.getInstance(mContext).showToast("领取成功", true);
                dismiss();
            }

            @Override
            public void onError(Exception e) {
                // Re-enabled only on failure, to allow another try; on success the window closes
                // instead.
                btnReceive.setEnabled(true);
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }
}
